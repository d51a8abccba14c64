/*
 * Serves the gift detail screen with three requests: loading the gift, marking it as collected or
 * not, and fetching a share poster QR code. The detail load uses progress state 1. Collecting and
 * the poster share state 2. Two fields of the responses arrive as JSON strings and are parsed with
 * Gson before reaching the view.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.play.PlayGiftDetailBean;
import com.beldavik.model.play.PlayQRBean;
import com.beldavik.module.destination.view.IPlayGiftDetailView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayGiftDetailPresenter extends MvpBasePresenter<IPlayGiftDetailView> {
    private Context mContext;

    public PlayGiftDetailPresenter(Context context) {
        mContext = context;
    }

    /**
     * The single id is sent under the key ids. On success, the status that was requested is echoed
     * back to getCollectSuccess, so the view learns the new state without reading it from the
     * response.
     */
    public void collectGift(long id, int type, int status) {
        getView().showProgress(2);
        Map<String, Object> params = new HashMap<>(16);
        params.put("ids", id);
        params.put("type", type);
        params.put("status", status);
        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(params),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 0) {
                            getView().getCollectSuccess(status);
                        } else {
                            // A non-zero code only shows the server message; the view gets no
                            // error call.
                            ToastUtils.showLong(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        // Ends state 2 before the network error toast.
                        getView().onCompleted(2);
                        ToastUtils.showLong(createNetworkError(t).getMessage());
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }
                });
    }

    public void getListInfo(long id) {
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getGiftDetail(id),
                new RxCallback<BaseResult<PlayGiftDetailBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<PlayGiftDetailBean, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().getGiftDetail(result.getData());
                            // The gift details are delivered first. The image list follows only
                            // when productDetailImages holds a JSON array string, parsed into
                            // ImgInfo objects through a TypeToken for the generic list type.
                            String productDetailImages = result.getData().getProductDetailImages();
                            if (!TextUtils.isEmpty(productDetailImages)) {
                                List<PlayGiftDetailBean.ImgInfo> list = (List<PlayGiftDetailBean.ImgInfo>) GsonUtil.parseJsonWithGson(productDetailImages,
                                        new TypeToken<List<PlayGiftDetailBean.ImgInfo>>() {
                                        }.getType());
                                getView().getProductPicList(list);
                            }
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
     * The first argument is an empty string. The second packs both ids with no separator; id 12
     * and cityId 3 give pid=12cid=3.
     */
    public void getPosterQr(long id, long cityId) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().getPosterQR("", "pid=" + id + "cid=" + cityId),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 0) {
                            // The data is a JSON string holding a list of PlayQRBean. Only the
                            // first element's url is passed to getPosterQrSuccess.
                            String url = (String) result.getData();
                            if (!TextUtils.isEmpty(url)) {
                                List<PlayQRBean> list = (List<PlayQRBean>) GsonUtil.parseJsonWithGson(url,
                                        new TypeToken<List<PlayQRBean>>() {
                                        }.getType());
                                getView().getPosterQrSuccess(list.get(0).getUrl());
                            }
                        } else {
                            // On a non-zero code the user sees the fixed poster error text as a
                            // toast. The server message then goes to onError under state 2.
                            ToastUtils.showShort(mContext.getString(R.string.play_gift_poster_error));
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onError(createNetworkError(t), 2);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }
                });
    }
}
