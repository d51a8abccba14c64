/*
 * Loads the user's card list and member info for the card screen. The card list follows the usual
 * progress, error and completion calls with value 1. The member info is a silent background load
 * that only updates the view on success.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.member.MyCardBean;
import com.beldavik.module.member.view.ICardView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;

public class MyCardPresenter extends MvpBasePresenter<ICardView> {
    private Context mContext;

    public MyCardPresenter(Context context) {
        this.mContext = context;
    }

    //获取卡券列表
    public void getCardList() {
        // Progress 1 is shown before the request; onFinished closes it with onCompleted(1), and
        // both non-zero codes and network failures go to onError.
        getView().showProgress(1);
        RxUtils.request(this,
                RetrofitClient.create_M().getCardList(),
                new RxCallback<BaseResult<ArrayList<MyCardBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<ArrayList<MyCardBean>, Errors> response) {
                        if (response.getCode() == 0) {
                            // The list arrives as an ArrayList and is passed to the view as it is.
                            getView().getCardList(response.data);
                        } else {
                            getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }

    /**
     * 获取会员信息，失败时不处理
     */
    public void getMemberData() {

        // No progress is shown, and nothing is reported on a non-zero code, a failure or
        // completion, so the view's other state stays untouched if member info cannot be loaded;
        // only code 0 calls getMemberData.
        RxUtils.request(this,
                RetrofitClient.create_M().getHomeMemeberV2(),
                new RxCallback<BaseResult<HomeMemberV2Bean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeMemberV2Bean, Errors> response) {
                        if (response.getCode() == 0) {
                            getView().getMemberData(response.data);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
}
