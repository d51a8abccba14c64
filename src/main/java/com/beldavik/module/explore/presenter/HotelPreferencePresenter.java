/*
 * Loads one page of hotels for a preference type and shows it in IHotelPreferenceView, tagging
 * progress, completion and errors with id 1. Page 1 replaces the view's list and later pages are
 * appended; each successful page also refreshes the header from the response attachments.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.Errors;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.view.IHotelPreferenceView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelPreferencePresenter extends MvpBasePresenter<IHotelPreferenceView> {

    private Context mContext;

    public HotelPreferencePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * type, pn and ps are all sent as strings. Only pn equal to 1 starts a fresh list, and any
     * other value, including 0, is appended.
     */
    public void getHotelPreferenceList(long type, int pn, int ps) {
        getView().showProgress(1);
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("pn", String.valueOf(pn));
        map.put("ps", String.valueOf(ps));
        RxUtils.request(this, RetrofitClient.create_M().getHotelPreferenceList(map),
                new RxCallback<BaseSearchResult<List<SearchResultModel>, Errors>>() {
                    @Override
                    public void onSuccess(BaseSearchResult<List<SearchResultModel>, Errors> result) {
                        if (result.getCode() == 0) {
                            if (1 == pn) {
                                getView().showPreferenceTypeList(result.data);
                            } else {
                                getView().addPreferenceTypeList(result.data);
                            }
                            // The header is refreshed from every successful page, not only the
                            // first.
                            BaseSearchResult.AttachmentsBean attachmentsBean = result.getAttachments();
                            //展示头部数据
                            getView().showHeadViewData(attachmentsBean.getHeadUrl());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 1);
                    }
                });
    }

}
