/*
 * Backs a web page screen with the network calls it needs: counting shares, fetching a cover image
 * and titles for sharing a guide or a hotel story, loading recommended products, resolving a point
 * mall URL, and reading or changing an item's collected state. Each method sends one request
 * through RxUtils and answers the IWebView. The methods share no state besides the application
 * context, so they can be called in any order. Error handling differs from method to method: some
 * report through onError with a tag, some show a toast, and three drop failures without telling
 * the view.
 */
package com.beldavik.module.common.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.StoryBean;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.model.StrategyInfoBean;
import com.beldavik.model.play.MultiTypeBean;
import com.beldavik.module.common.view.IWebView;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the generic web page. Tags used: 1003 for share count, 2 for recommended products
 * and collecting, 0 for the point mall, 1 for the share info of a story or guide.
 */
public class WebPresenter extends MvpBasePresenter<IWebView> {
    private Context mContext;

    public WebPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    public void addShareCount() {
        getView().showProgress(1003);
        HashMap<String, String> map = new HashMap<>();
        // The request is sent with an empty map, so no identifier goes with the share count; on
        // success the view receives the integer the server returns.
        RxUtils.request(this, RetrofitClient.create_M().addShareCount(map), new RxCallback<BaseResult<Integer, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Integer, Errors> integerErrorsBaseResult) {
                if (integerErrorsBaseResult.getCode() == 0) {
                    getView().onAddShareCountSuccess(integerErrorsBaseResult.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(integerErrorsBaseResult.getCode(), integerErrorsBaseResult.getMsg(), mContext)), 1003);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1003);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1003);
            }
        });
    }

    /**
     * This is fire-and-forget: errors and network failures are silently ignored, and nothing is
     * shown while it runs; the view only hears onCompleted(1) when it ends.
     */
    public void getStrategyInfo(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        RxUtils.request(this, RetrofitClient.create_M().getStrategyInfo(params), new RxCallback<BaseResult<StrategyInfoBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<StrategyInfoBean, Errors> baseResult) {
                if (baseResult.getCode() == 0) {
                    if (baseResult.data != null) {
                        List<StrategyInfoBean.shareInfo> imgUrls = baseResult.data.getImgUrls();
                        // When the guide has images, the first one's URL is used for sharing. A
                        // null or empty list falls back to the cover URL, and the title and
                        // subtitle are passed in either case.
                        if (imgUrls != null && imgUrls.size() > 0) {
                            getView().onGetStrategyInfo(imgUrls.get(0).getImgUrl(),baseResult.data.getTitle(),baseResult.data.getSubTitle());
                        } else {
                            getView().onGetStrategyInfo(baseResult.data.getCoverUrl(),baseResult.data.getTitle(),baseResult.data.getSubTitle());
                        }
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

    /**
     * Uses the same silent handling as getStrategyInfo, but is keyed by hotelId instead of a guide
     * id.
     */
    public void getShareInfo(String hotelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("hotelId", hotelId);
        RxUtils.request(this, RetrofitClient.create_M().getShareInfo(params), new RxCallback<BaseResult<StoryBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<StoryBean, Errors> baseResult) {
                if (baseResult.getCode() == 0) {
                    if (baseResult.data != null) {
                        // The story's carouselUrl is a JSON string that JsonUtils parses into a
                        // list of shareinfo entries. The first entry's URL becomes the share
                        // image, so a carousel of two images shares the first; a null or empty
                        // result falls back to the story cover.
                        ArrayList<StoryBean.StoryInfo.shareinfo> shareinfoArrayList = JsonUtils.jsonToArrayList(baseResult.data.getStory().carouselUrl, StoryBean.StoryInfo.shareinfo.class);
                        if (shareinfoArrayList != null && shareinfoArrayList.size() > 0) {
                            getView().onGetStoryInfo(shareinfoArrayList.get(0).getUrl(),baseResult.data.getStory().storyTitle,baseResult.data.getStory().hotelName);
                        } else {
                            getView().onGetStoryInfo(baseResult.data.getStory().getStoryCover(),baseResult.data.getStory().storyTitle,baseResult.data.getStory().hotelName);
                        }
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

    /**
     * type is sent as a decimal string and ids is passed through exactly as given.
     */
    public void getStrategyProduct(int type, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("ids", ids);
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().getStragyRecommentHotel(params), new RxCallback<BaseResult<List<StrategyDetailRecommendHotelBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<StrategyDetailRecommendHotelBean>, Errors> baseResult) {
                if (baseResult.getCode() == 0) {
                    getView().onGetStragyRecommendHotel(baseResult.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(baseResult.getCode(), baseResult.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /**
     * The mallindex argument is passed straight to getPointMallUrl as its only input.
     */
    public void getPointMall(String mallindex) {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getPointMallUrl(mallindex), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> baseResult) {
                // A code of 0 with null data shows nothing. A non-zero code shows the server
                // message in a toast rather than going through onError, so besides that toast the
                // view hears only onCompleted(0) from onFinished.
                if (baseResult.getCode() == 0) {
                    if (baseResult.data != null) {
                        getView().showPointMallUrl(baseResult.data);
                    }
                } else {
                    ToastUtils.showShort(baseResult.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * Only a successful response with data reaches the view. Any other outcome, including a failed
     * request, ends with no callback at all, and no progress is shown.
     */
    public void requestCollectStatus(String materialId) {
        RxUtils.request(this, RetrofitClient.create_M().getMaterialDetail(materialId), new RxCallback<BaseResult<MultiTypeBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<MultiTypeBean, Errors> result) {
                if (result.getCode() == 0 && result.data != null) {
                    getView().onQueryCollectStatusSuccess(result.data);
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

    /**
     * Sends the product id, type and flag under the keys ids, type and status; on success the flag
     * is echoed back to the view unchanged.
     */
    public void collectProduct(String productId, final int type, final int flag) {
        getView().showProgress(2);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", productId);
        params.put("type", type);
        params.put("status", flag);
        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                if (baseResult.getCode() == 0) {
                    // The CollectChangeEvent carrying type is posted on the default EventBus
                    // before the view is told, so other subscribers hear of every successful
                    // change.
                    EventBus.getDefault().post(new CollectChangeEvent(type));
                    getView().getCollectSuccess(flag);
                } else {
                    // A non-zero code only shows the server message as a long toast; the view gets
                    // no error callback.
                    ToastUtils.showLong(baseResult.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A failed request ends the tag 2 progress here and shows the network error
                // message as a toast instead of calling onError.
                getView().onCompleted(2);
                ToastUtils.showLong(createNetworkError(e).getMessage());
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

}
