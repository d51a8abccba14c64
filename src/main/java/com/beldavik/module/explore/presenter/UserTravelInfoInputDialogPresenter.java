/*
 * Presenter that submits the given map to the add-or-edit endpoint and reports to the view passed
 * into the call rather than to getView(). Every view call is guarded by a null check, so a null
 * view still sends the request but reports nothing. Code 0 calls operationSuccess with the
 * returned Long, and other codes or failures call onError, followed by onCompleted(0).
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.module.explore.view.IUserTravelInfoInputDialogView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;

public class UserTravelInfoInputDialogPresenter
        extends MvpBasePresenter<IUserTravelInfoInputDialogView> {

    private Context mContext;

    public UserTravelInfoInputDialogPresenter(Context context) {
        super();
        mContext = context;
    }

    public void addOrEditLinkData(HashMap<String, Object> map,
            final IUserTravelInfoInputDialogView view) {
        if (view != null)
            view.showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().addOrEditLinkDataV2(
                map), new RxCallback<BaseResult<Long, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Long, Errors> result) {
                if (result.getCode() == 0) {
                    if (view != null) {
                        // A null returned id is reported as 0.
                        view.operationSuccess(result.data == null ? 0 : result.data);
                    }
                } else {
                    if (view != null)
                        view.onError(new Throwable(
                                handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (view != null)
                    view.onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                if (view != null)
                    view.onCompleted(0);
            }
        });
    }
}
