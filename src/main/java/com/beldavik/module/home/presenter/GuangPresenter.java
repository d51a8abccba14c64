/*
 * Loads the content of a discovery-style screen for a GuangView: a banner advertisement, a ranked
 * hotel list, the total count for such a list and a photo list, and it toggles a favourite. Each
 * method fills a request map and sends it through RetrofitClient.create_M() with RxUtils.request,
 * passing this presenter. It then routes the reply to view callbacks. Ranked hotels and photos
 * share progress id 2, so they drive the same loading indicator, while the hotel count uses id 1.
 * Dates and location are read from shared singletons when the request is built, not passed in.
 */
package com.beldavik.module.home.presenter;

import android.content.Context;

import com.beldavik.LyApp;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseGuangHotResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LocationBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.model.home.HomeCommentBean;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.home.view.GuangView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuangPresenter extends MvpBasePresenter<GuangView> {
    public static final int PHOTO_NORMAL = 1;// 普通照片
    public static final int PHOTO_CHECK = 2;// 签到照片
    public static final int PHOTO_COMMENT = 3;// 点评照片

    /**
     * Only read when a non-zero result code is mapped to an error message through handleErrorCode.
     */
    private Context mContext;

    public GuangPresenter(Context context) {
        mContext = context;
    }

    public void getAdviceInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The banner is requested by a fixed code string rather than by any argument, so every
        // call sends the same query.
        map.put("code", "A0000000005");
        RxUtils.request(this, RetrofitClient.create_M().getAdviceDetailInfo(map), new RxCallback<BaseResult<HomeBannerBean, Errors>>() {

            @Override
            public void onFail(Throwable throwable) {
                getView().getBannerListFail();
            }

            @Override
            public void onSuccess(BaseResult<HomeBannerBean, Errors> listErrorsBaseResult) {
                // Three outcomes lead to getBannerListFail: a network failure, a code other than
                // 0, and a code of 0 with null data. Only a code of 0 with data reaches
                // getBannerList. No progress is shown here, so onFinished has nothing to close.
                if (listErrorsBaseResult.getCode() == 0) {
                    if (listErrorsBaseResult.getData() != null) {
                        getView().getBannerList(listErrorsBaseResult.getData().getElements());
                    } else {
                        getView().getBannerListFail();
                    }

                } else {
                    getView().getBannerListFail();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 通过top标签 搜索排行榜   （搜索结果）
     */
    public void getHotList(final int page, int type, String cityId, String cityName, String title) {
        // The page number is passed through as pn, while the page size is fixed at the string
        // "10". A searchType of "2" and a sortType from type complete the query, and the city id
        // is sent twice, as param and as cityId.
        Map<String, Object> requestMap = new HashMap<String, Object>();
        LocationBean locationBean = LyApp.getInstance().getLocationBean();
        requestMap.put("label", title);
        requestMap.put("param", cityId);
        requestMap.put("checkIn", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        requestMap.put("checkOut", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        requestMap.put("pn", page);
        requestMap.put("ps", "10");
        requestMap.put("searchType", "2");
        requestMap.put("sortType", type);
        // The location is always sent here, even when the coordinates are zero, so an unknown
        // position reaches the server as zero coordinates.
        requestMap.put("location", locationBean.latitude + "," + locationBean.longitude);
        requestMap.put("currentCityId", CurrentCityManager.getInstance().getCityId());

        requestMap.put("cityId", cityId);
        requestMap.put("cityName", cityName);
        // Progress is shown only after the map is built and right before the request, and
        // onFinished closes it with the same id 2.
        getView().showProgress(2);

        RxUtils.request(this, RetrofitClient.create_M().getHotList(requestMap), new RxCallback<BaseGuangHotResult<List<SearchResultModel>, Errors>>() {
            @Override
            public void onFail(Throwable throwable) {
                getView().onError(createNetworkError(throwable), 2);
            }

            @Override
            public void onSuccess(BaseGuangHotResult<List<SearchResultModel>, Errors> hotListBeanErrorsBaseGuangSearchHotResult) {
                if (hotListBeanErrorsBaseGuangSearchHotResult.getCode() == 0) {
                    // On success the view first gets the rows with the total, then the
                    // attachments, so the list and its attachment data come from one reply.
                    getView().getRecommendList(hotListBeanErrorsBaseGuangSearchHotResult.getData(), hotListBeanErrorsBaseGuangSearchHotResult.getTotal());
                    BaseGuangHotResult.AttachmentsBean attachments = hotListBeanErrorsBaseGuangSearchHotResult.getAttachments();
                    getView().showAttachments(attachments);
                } else {
                    getView().onError(new Throwable(handleErrorCode(hotListBeanErrorsBaseGuangSearchHotResult.getCode(),
                            hotListBeanErrorsBaseGuangSearchHotResult.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }


        });
    }


    /**
     * 获取热门酒店数量
     */
    public void getHotSizeList(final int page, int type, String cityId, String cityName, String title) {
        // Uses the same endpoint as getHotList with the same paging and sort fields. It takes the
        // current city id from the device location's cityCode instead of CurrentCityManager and
        // does not send cityName under its own key.
        Map<String, Object> requestMap = new HashMap<String, Object>();
        LocationBean locationBean = LyApp.getInstance().getLocationBean();
        requestMap.put("label", cityName);
        requestMap.put("param", title);
        requestMap.put("checkIn", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        requestMap.put("checkOut", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        requestMap.put("pn", page);
        requestMap.put("ps", "10");
        requestMap.put("searchType", "2");
        requestMap.put("sortType", type);
        requestMap.put("location", locationBean.latitude + "," + locationBean.longitude);
        requestMap.put("currentCityId", locationBean.cityCode);

        requestMap.put("cityId", cityId);
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getHotList(requestMap), new RxCallback<BaseGuangHotResult<List<SearchResultModel>, Errors>>() {
            @Override
            public void onFail(Throwable throwable) {
                getView().onError(createNetworkError(throwable), 1);
            }

            @Override
            public void onSuccess(BaseGuangHotResult<List<SearchResultModel>, Errors> hotListBeanErrorsBaseGuangSearchHotResult) {
                if (hotListBeanErrorsBaseGuangSearchHotResult.getCode() == 0) {
                    // Only the total is passed on; the rows in the reply are not used here.
                    getView().getRecommendSize(hotListBeanErrorsBaseGuangSearchHotResult.getTotal());
                } else {
                    getView().onError(new Throwable(handleErrorCode(hotListBeanErrorsBaseGuangSearchHotResult.getCode(),
                            hotListBeanErrorsBaseGuangSearchHotResult.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }


        });
    }

    /**
     * 获取照片列表 list
     *
     */
    public void getPhotoList(final int page, int type, String cityId, String cityName) {

        // Photos are paged twenty at a time, with the sort order taken from type and the region
        // from the city id and name. No dates or location are sent.
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("searchType", "2");
        requestMap.put("pn", page);
        requestMap.put("ps", "20");
        requestMap.put("sort", type);
        requestMap.put("regionId", cityId);
        requestMap.put("regionName", cityName);
        getView().showProgress(2);


        RxUtils.request(this, RetrofitClient.create_M().getPhotoList(requestMap), new RxCallback<BaseGuangHotResult<List<HomeCommentBean>, Errors>>() {
            @Override
            public void onFail(Throwable throwable) {
                getView().onError(createNetworkError(throwable), 2);
            }

            @Override
            public void onSuccess(BaseGuangHotResult<List<HomeCommentBean>, Errors> hotListBeanErrorsBaseGuangSearchHotResult) {
                if (hotListBeanErrorsBaseGuangSearchHotResult.getCode() == 0) {
                    getView().getCommentList(hotListBeanErrorsBaseGuangSearchHotResult.getData(), hotListBeanErrorsBaseGuangSearchHotResult.getTotal());
                    getView().showAttachments(hotListBeanErrorsBaseGuangSearchHotResult.getAttachments());
                } else {
                    getView().onError(new Throwable(handleErrorCode(hotListBeanErrorsBaseGuangSearchHotResult.getCode(),
                            hotListBeanErrorsBaseGuangSearchHotResult.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }


        });

    }

    /**
     * 更新收藏状态
     */
    public void updateCollection(final String id, final int action) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        // The id string goes out unchanged as ids, with type fixed at 7 and status set to action.
        requestMap.put("ids", id);
        requestMap.put("type", 7);
        requestMap.put("status", action);

        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(requestMap), new RxCallback<BaseResult>() {

            @Override
            public void onFail(Throwable throwable) {

            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                if (baseResult.getCode() == 0) {
                    // The view learns of the new state only when the code is 0, and then receives
                    // the same action value that was sent. Failures and other codes make no view
                    // call, so its state stays as before.
                    getView().getCollectAction(action);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
