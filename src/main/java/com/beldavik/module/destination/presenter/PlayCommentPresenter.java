/*
 * Loads a product's reviews: the summary block by product id, and paged review lists filtered by
 * experience type. The two requests share progress state 1 on the view. Each reports success
 * through its own view method, and server or network errors through onError.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.Errors;
import com.beldavik.model.play.PlayHeadCommentBean;
import com.beldavik.module.destination.view.IPlayCommentDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayCommentPresenter extends MvpBasePresenter<IPlayCommentDetailView> {

    private Context mContext;

    public PlayCommentPresenter(Context context) {
        mContext = context;
    }

    /**
     * id, type, number and size map to productId, experienceType, pn and ps. Paging is left to the
     * caller, which must pass the next page number itself.
     */
    public void getCommentInfo(long id, int type, int number, int size) {
        getView().showProgress(1);
        Map<String, Object> map = new HashMap<>();
        map.put("productId", id);
        map.put("experienceType", type);
        map.put("pn", number);
        map.put("ps", size);

        RxUtils.request(this, RetrofitClient.create_M().getPlayComment(map),
                new RxCallback<BaseResult<List<CommentDataBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<CommentDataBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            // The page's list is handed over as returned. Merging it with earlier
                            // pages is left to the view.
                            getView().getCommentData(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onError(createNetworkError(t), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }

    /**
     * Uses the same progress state 1 as getCommentInfo. When both run at once, the first to finish
     * calls onCompleted(1) while the other is still in flight.
     */
    public void getHeadInfo(long id) {
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getHeadComment(id),
                new RxCallback<BaseResult<PlayHeadCommentBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<PlayHeadCommentBean, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().getHeadCommentData(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onError(createNetworkError(t), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }

}
