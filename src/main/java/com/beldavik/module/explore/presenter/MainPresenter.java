/*
 * Presenter for the explore home screen that loads home page data, caches it, and resolves the
 * current city. onLoadHomepageData sends the check-in and check-out dates held by SearchZoneUtil.
 * On success it stamps server and request times on the data, prunes empty templates, writes the
 * result as JSON to shared preferences under HOME_DATA_CACHE, and then hands it to the view. The
 * dates used for that request are kept so that isNeedRefresh can report when the header dates have
 * changed since the last load. Result codes other than 0 become Throwables through
 * handleErrorCode, and all view callbacks use tag 0.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CityLocationBean;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.Errors;
import com.beldavik.model.HomeDataBean;
import com.beldavik.model.LocationBean;
import com.beldavik.module.explore.template.model.DiscountTemplate;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IMainView;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainPresenter extends MvpBasePresenter<IMainView> {

    public final static String HOME_DATA_CACHE = "HOME_DATA_CACHE_NEW_229";
    private Context mContext;
    /**
     * Both dates stay empty until the first onLoadHomepageData call, and isNeedRefresh returns
     * false while either is empty.
     */
    private String mLastArriveDate = "";
    private String mLastLeaveDate = "";

    /**
     * Keeps the application context, which is later used for the error-message lookup and for the
     * shared-preferences cache.
     */
    public MainPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns true only after a load has recorded dates and at least one header date now differs
     * from it; for example, loading with arrive "A" and then changing the header to arrive "B"
     * gives true.
     */
    public boolean isNeedRefresh() {
        if (TextUtils.isEmpty(mLastArriveDate) || TextUtils.isEmpty(mLastLeaveDate)) {
            return false;
        }
        if (!mLastArriveDate.equals(SearchZoneUtil.getInstance().getHeadViewArriveDate())
                || !mLastLeaveDate.equals(SearchZoneUtil.getInstance().getHeadViewLeaveDate())) {
            return true;
        }
        return false;
    }

    /**
     * Looks up a city by id and, on code 0, pushes the result into CurrentCityManager; other codes
     * and network failures are ignored and the view is never told.
     */
    public void onGetCityId(String cityId) {
        RxUtils.request(this, RetrofitClient.create_M().getCurrentCity(cityId),
                new RxCallback<BaseResult<CurrentCityBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<CurrentCityBean, Errors> result) {
                        if (result.getCode() == 0)
                            CurrentCityManager.getInstance().updateCity(result.data);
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
     * The raw Map takes the location as strings; the "" + concatenation turns the longitude and
     * latitude into their string form.
     */
    public void onGetCityLocation(LocationBean bean) {
        Map params = new HashMap<>();
        params.put("type", "3");
        params.put("name", bean.cityName);
        params.put("lng", "" + bean.longitude);
        params.put("lat", "" + bean.latitude);

        RxUtils.request(this, RetrofitClient.create_M().getCurrentCityLocation(params),
                new RxCallback<BaseResult<CityLocationBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<CityLocationBean, Errors> result) {
                        // Code 0 delivers the location to the view and any other code goes to
                        // onError; a network failure here reaches neither the view's error nor its
                        // completion callback.
                        if (result.getCode() == 0) {
                            getView().onLoadLocationData(result.data);
                        } else {
                            getView().onError(
                                    new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)),
                                    0);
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
     * 获取首页数据
     */
    public void onLoadHomepageData(boolean hasNetError) {
        // Progress is shown with tag 0 and is closed by onCompleted(0) in onFinished.
        getView().showProgress(0);
        Map<String, String> params = new HashMap<>();
        // The dates are recorded when the request is sent, not when it succeeds, so a failed load
        // still becomes the baseline for isNeedRefresh.
        mLastArriveDate = SearchZoneUtil.getInstance().getHeadViewArriveDate();
        mLastLeaveDate = SearchZoneUtil.getInstance().getHeadViewLeaveDate();
        params.put("checkIn",SearchZoneUtil.getInstance().getHeadViewArriveDate());
        params.put("checkOut",SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        RxUtils.request(this, RetrofitClient.create_M().getQuality_inspection_standard(params),
                new RxCallback<BaseResult<HomeDataBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeDataBean, Errors> result) {
                        if (result.getCode() == 0) {
                            // The server time and the local request time are written into the data
                            // before caching, so the stored copy carries both.
                            result.getData().serverTime = result.getServerTime();
                            result.getData().requestTime = TimeUtils.getNowMills();
                            // cacheData prunes this same object in place, so the view receives the
                            // pruned data, not the raw response.
                            cacheData(result.data);
                            getView().onLoadHomepageData(result.data, false, hasNetError);
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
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
     * Prunes in two passes. The first pass drops templates with null or empty items, and inside
     * discount templates it drops each UserDiscount with fewer than 4 hotelResults. The second
     * pass then drops templates that the first pass emptied. For example, a discount template
     * whose two entries have 3 and 2 hotels loses both entries in pass one and is removed in pass
     * two.
     */
    private void cacheData(HomeDataBean data) {
        // 去掉为空返回的数据
        List<Template> tpls = data.modules.templates;
        Iterator<Template> iterator = tpls.iterator();
        while (iterator.hasNext()) {
            Template template = iterator.next();
            if (template.items == null || template.items.size() == 0) {
                iterator.remove();
                continue;
            }
            if (template.module.type == Template.TEMPLATE_ID_DISCOUNT) {
                // Every item of a discount template is cast to DiscountTemplate.UserDiscount.
                Iterator userDiscountIterator = template.items.iterator();
                while (userDiscountIterator.hasNext()) {
                    List<DiscountTemplate.HotelResult> hotelResults =
                            ((DiscountTemplate.UserDiscount) userDiscountIterator.next()).hotelResults;
                    if (hotelResults == null || hotelResults.size() < 4) {
                        userDiscountIterator.remove();
                    }
                }
            }
        }
        iterator = tpls.iterator();
        while (iterator.hasNext()) {
            Template template = iterator.next();
            if (template.items == null || template.items.size() == 0) {
                iterator.remove();
            }
        }

        // Overwrites any previously cached JSON under the same key.
        String datStr = JsonUtils.toJson(data);
        CommSharedPreferencesUtil.getInstance(mContext).putString(HOME_DATA_CACHE, datStr);
    }
}
