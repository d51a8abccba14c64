/*
 * Loads the member page data, hands it to an IMemberView and keeps a JSON copy in shared
 * preferences. The logged-in and logged-out paths use different endpoints and different cache
 * keys, and each writes its cache only after a zero result code. getMallUrlsInfo fetches a banner
 * entry and lets isHaveLegalUrl pick out and store the mall and points links through SPUtils. It
 * then tells the view whether a points link was found. getPromotionServices decodes a JSON string
 * into a list and makes no view call on failure or when the view is detached.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.PromotionServiceBean;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.message.MemberServiceBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.view.IMemberView;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.SPUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberFragmentPresenter extends MvpBasePresenter<IMemberView> {
    private Context mContext;

    /**
     * 缓存数据的key
     */
    public static final String MEMBER_DATA_CACHE = "MEMBER_DATA_CACHE_VERSION1";
    /**
     * Both keys carry a version suffix, so changing one sends new writes to a different
     * preferences entry from earlier ones.
     */
    public static final String MEMBER_DATA_NO_LOGIN_CACHE = "MEMBER_DATA_NO_LOGIN_CACHE_VERSION1";

    public MemberFragmentPresenter(Context context) {
        mContext = context;
    }

    public void onLoadHomeMemeberData() {
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().getHomeMemeberV2(),
                new RxCallback<BaseResult<HomeMemberV2Bean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeMemberV2Bean, Errors> result) {
                        if (0 == result.getCode()) {
                            // The cache is written before the view is updated, so a view callback
                            // that reads MEMBER_DATA_CACHE already finds the new JSON.
                            cacheData(result.data);
                            getView().onLoadMemberData(result.data);
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 0);

                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }


    /**
     * 获取积分商城的地址
     */
    public void getMallUrlsInfo() {
        Map<String, Object> map = new HashMap<>();
        // This fixed code is the only query parameter sent to getAdviceDetailInfo.
        map.put("code", "A0000000009");
        getView().showScoreProgressHud();
        RxUtils.request(this,
                RetrofitClient.create_M().getAdviceDetailInfo(map),
                new RxCallback<BaseResult<HomeBannerBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeBannerBean, Errors> result) {
                        getView().hideScoreProgressHud();
                        int code = result.getCode();
                        // Success needs five things, checked in this order: code 0, a body, an
                        // element list, at least one element, and a non-empty "mypoint" text. The
                        // checks short-circuit, so isHaveLegalUrl never gets a null list. If the
                        // code is 0 but no points link is found, onGetUrlsFails still receives
                        // handleErrorCode's text for code 0.
                        if (code == 0 && null != result.getData() && null != result.getData().getElements()
                                && result.getData().getElements().size() > 0 && isHaveLegalUrl(result.getData())) {
                            getView().onGetUrlsSuccess();
                        } else {
                            getView().onGetUrlsFails(handleErrorCode(code, result.getMsg(), mContext));
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().hideScoreProgressHud();
                        getView().onGetUrlsFails(createNetworkError(e).getMessage());
                    }

                    @Override
                    public void onFinished() {
                        // hideScoreProgressHud is also called in onSuccess and onFail, so the view
                        // must accept a second hide.
                        getView().hideScoreProgressHud();
                    }
                }
        );
    }


    /**
     * Scans every element and skips those with empty text. "mallindex" text is saved under
     * POINT_MALL_URL_V1 and does not affect the result. "mypoint" text is saved under MY_POINT_URL
     * and makes the result true. A repeated code overwrites the value stored earlier; for example,
     * [mallindex "a", mypoint ""] stores "a" and returns false. The element list must be non-null.
     */
    public boolean isHaveLegalUrl(HomeBannerBean element) {
        List<HomeBannerBean.ElementsBean> elementsBeans = element.getElements();
        boolean hasLegalUrl = false; //是否有我的积分链接
        for (int i = 0; i < elementsBeans.size(); i++) {
            String code = elementsBeans.get(i).getCode();
            if (TextUtils.isEmpty(elementsBeans.get(i).getText())) {
                continue;
            }
            if ("mallindex".equals(code)) {
                SPUtils.getInstance().put("POINT_MALL_URL_V1", elementsBeans.get(i).getText());
            } else if ("mypoint".equals(code)) {
                SPUtils.getInstance().put("MY_POINT_URL", elementsBeans.get(i).getText());
                hasLegalUrl = true;
            }
        }
        return hasLegalUrl;
    }

    private void cacheData(HomeMemberV2Bean data) {
        String json = JsonUtils.toJson(data);
        CommSharedPreferencesUtil.getInstance(mContext).putString(MEMBER_DATA_CACHE, json);
    }


    public void getPromotionServices() {
        RxUtils.request(this,
                RetrofitClient.create_M().getPromotionService("promotion_service_and"),
                new RxCallback<BaseResult<String, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<String, Errors> result) {
                        // Unlike the other callbacks here, this one checks isViewAttached before
                        // touching the view.
                        if (isViewAttached() && result.getCode() == 0) {
                            // The body arrives as a JSON string, so it is decoded here with a Gson
                            // TypeToken that keeps the element type of the generic List.
                            Type type = new TypeToken<List<PromotionServiceBean>>() {}.getType();
                            List<PromotionServiceBean> list = (List<PromotionServiceBean>) GsonUtil.parseJsonWithGson(result.data, type);
                            getView().onGetPromotionServiceSuccess(list);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    public void onLoadHomeMemeberDataNoLogin() {
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().getServiceCentre(),
                new RxCallback<BaseResult<List<MemberServiceBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MemberServiceBean>, Errors> result) {
                        // The view is updated before the no-login cache is written, the reverse of
                        // the order in onLoadHomeMemeberData.
                        if (0 == result.getCode()) {
                            getView().onLoadServiceData(result.data);
                            cacheNoLoginData(result.data);
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 0);

                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }

    /**
     * Serialises the service list with JsonUtils and overwrites the previous entry under
     * MEMBER_DATA_NO_LOGIN_CACHE.
     */
    private void cacheNoLoginData(List<MemberServiceBean> data) {
        String json = JsonUtils.toJson(data);
        CommSharedPreferencesUtil.getInstance(mContext).putString(MEMBER_DATA_NO_LOGIN_CACHE, json);
    }
}
