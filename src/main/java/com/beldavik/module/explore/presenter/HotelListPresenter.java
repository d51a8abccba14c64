/*
 * Builds hotel search requests from method arguments plus the filter selections held in static
 * fields of SearchResultActivity, sends them through RetrofitClient, and passes the results to the
 * attached IHotelListView. A first-page search runs the hotel and recommendation requests together
 * and shows both only after both finish, using mResultBeans, mResultRecommendBeans, mTotal and
 * isNoDisplayPoi as shared state between the two responses. Later pages and map bounding-box
 * searches fetch hotels alone. Each hotel response with search criteria has its brand and price
 * part reshaped by dealBrandPrice before it reaches the view, and each shown hotel list triggers
 * handleShenSe to report the active filters. It also looks up a city by keyword and changes a
 * hotel's favourite status.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.constant.CommonConstants;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.AreaInfoBean;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.BrandAndPriceBean;
import com.beldavik.model.BrandGradeNewBean;
import com.beldavik.model.BrandPriceNewBean;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.DiamondLevelBean;
import com.beldavik.model.Errors;
import com.beldavik.model.FilterAreBean;
import com.beldavik.model.FilterPriceBean;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.LocationBean;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.ResultRecommendBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.fragment.SearchResultFragment;
import com.beldavik.module.explore.view.IHotelListView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.LogUtils;
import com.beldavik.util.rxutil.RxAsyncTask;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class HotelListPresenter extends MvpBasePresenter<IHotelListView> {

    private Context mContext;
    /**
     * Recommended hotels from the last first-page search; this list is never cleared, so an empty
     * recommendation response leaves the previous search's list in place.
     */
    private ArrayList<ResultRecommendBean> mResultRecommendBeans = new ArrayList<>();
    /**
     * Hotels from the last first-page search; firstHotelList clears it before each request, so
     * onFinished can detect a search with no hotels by isEmpty().
     */
    private ArrayList<SearchResultModel> mResultBeans = new ArrayList<>();
    /**
     * Business-area preset set through setAreaBean; it is sent only on first-page requests and
     * only when SearchResultActivity.sBandPosMap holds no area choice.
     */
    private FilterAreBean mFilterAreaBean;
    private String mCondition;
    /**
     * Copied from the hotel response attachments and passed to the view together with the hotel
     * list.
     */
    private boolean isNoDisplayPoi;

    /**
     * Total reported by the last first-page hotel response; it goes to the view and to
     * handleShenSe.
     */
    private int mTotal;
    private String mValue;
    private String mContent;

    public HotelListPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies price and diamond-level info from the response criteria into brandPriceNewBean and
     * flattens the nested brand groups into one list for the view. Each group yields a title row
     * (title flag true) followed by one row per brand, and every row repeats the group's code,
     * name and description. For example, two groups holding three brands and one brand give six
     * rows: title, three items, title, one item. A null input leaves brandPriceNewBean untouched,
     * and a null group list leaves the brand list unset.
     */
    private void dealBrandPrice(BrandAndPriceBean brandAndPriceBean, BrandPriceNewBean brandPriceNewBean) {
        if (brandAndPriceBean != null) {
            brandPriceNewBean.setPriceBean(brandAndPriceBean.getPrice());
            brandPriceNewBean.setDiamondLevelInfo(brandAndPriceBean.getDiamondLevelInfo());
            if (brandAndPriceBean.getBrandGrade() != null) {
                BrandAndPriceBean.BrandGradeBean bean = brandAndPriceBean.getBrandGrade();
                brandPriceNewBean.setBrandName(bean.getName());
                if (bean.getBrand() != null) {
                    ArrayList<BrandGradeNewBean> list = new ArrayList<>();
                    for (BrandAndPriceBean.BrandGradeBean.BrandBeanX brand : bean.getBrand()) {
                        BrandGradeNewBean titleBean = new BrandGradeNewBean();
                        titleBean.setType(brand.getCode());
                        titleBean.setTitleName(brand.getName());
                        titleBean.setTitleDesc(brand.getDesc());
                        titleBean.setTitle(true);
                        list.add(titleBean);
                        for (BrandAndPriceBean.BrandGradeBean.BrandBeanX.BrandBean brandBean : brand.getBrand()) {
                            BrandGradeNewBean itemBean = new BrandGradeNewBean();
                            itemBean.setType(brand.getCode());
                            itemBean.setTitleName(brand.getName());
                            itemBean.setTitleDesc(brand.getDesc());
                            itemBean.setCode(brandBean.getCode());
                            itemBean.setIconUrl(brandBean.getIcon());
                            itemBean.setName(brandBean.getName());
                            list.add(itemBean);
                        }
                    }
                    brandPriceNewBean.setBrandGradeList(list);
                }
            }
        }
    }

    /**
     * Runs the hotel search and the recommendation search as one merged stream. mergeDelayError
     * lets both responses arrive even when one request fails, holding the error back until the
     * other has finished. onSuccess therefore handles either response type and only stores it; the
     * display happens in onFinished.
     */
    private void firstHotelList(Map<String, Object> searchMap, Map<String, Object> recommendMap) {
        // Cleared first so a search whose hotel response is empty or has a non-zero code falls
        // into the recommendation-only branch of onFinished.
        mResultBeans.clear();
        RxUtils.request(this, Observable.mergeDelayError(RetrofitClient.create_M().getHotelList(searchMap),
                RetrofitClient.create_M().getRecommendList(recommendMap)),
                new RxCallback<BaseSearchResult<? extends List<? extends Object>, Errors>>() {
                    // Set by onFail so onFinished skips showing results. It belongs to this
                    // callback instance, so each search starts with it false.
                    private boolean failed;

                    @Override
                    public void onSuccess(BaseSearchResult<? extends List<? extends Object>, Errors> result) {
                        if (result.getCode() == 0) {
                            // Empty or missing data is ignored, leaving the stored lists as they
                            // are.
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                // Both responses share one callback type, so the class of the
                                // first element decides which response this is.
                                if (result.getData().get(0) instanceof ResultRecommendBean) {
                                    //推荐的酒店
                                    mResultRecommendBeans = (ArrayList<ResultRecommendBean>) result.getData();
                                } else if (result.getData().get(0) instanceof SearchResultModel) {
                                    //搜索酒店，包含过滤等
                                    BaseSearchResult.AttachmentsBean attachmentsBean = result.getAttachments();
                                    // Read before the criteria check, so it is updated whenever
                                    // hotels come back, even without criteria.
                                    isNoDisplayPoi = attachmentsBean.isNoDisplayPoi();
                                    // Filter options and hotel labels reach the view only when the
                                    // response carries search criteria. The brand and price part
                                    // is reshaped first so that getFilterInfo receives the
                                    // BrandPriceNewBean.
                                    if (attachmentsBean.getSearchCriteria() != null) {
                                        //处理一下价格品牌过滤
                                        BrandAndPriceBean brandAndPriceBean = attachmentsBean.getSearchCriteria().getBrandAndPrice();
                                        BrandPriceNewBean brandNewBean = new BrandPriceNewBean();
                                        dealBrandPrice(brandAndPriceBean, brandNewBean);
                                        attachmentsBean.getSearchCriteria().setBrandNewPrice(brandNewBean);
                                        //获取过滤项
                                        getView().getFilterInfo(result.getAttachments());
                                        //设置酒店标签listview
                                        getView().getHotelLabel(attachmentsBean.getOuterLabels());
                                    }
                                    //酒店列表
                                    mResultBeans = (ArrayList<SearchResultModel>) result.getData();
                                    mTotal = result.getTotal();
                                }
                            }
                        } else {
                            // A non-zero code shows an error here but leaves failed false, so
                            // onFinished still shows whatever the other response stored.
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), SearchResultFragment.sLabelChange);
                        }
                    }

                    @Override
                    public void onFinished() {
                        // This runs once both requests have finished, whichever order they
                        // completed in. It is the only place the merged result is shown, and only
                        // when neither request failed (onFail has shown the error then).
                        getView().onCompleted(SearchResultFragment.sLabelChange);
                        if (failed) {
                            return;
                        }
                        //如果酒店为空，只显示推荐列表
                        if (mResultBeans.isEmpty()) {
                            getView().getOnlyRecommendList(mResultRecommendBeans);
                        } else {
                            //两个接口都请求完成
                            getView().getRecommendList(mResultRecommendBeans);
                            //酒店列表
                            getView().getHotelList(mResultBeans, mTotal, isNoDisplayPoi);
                            // Filter reporting runs only when the first page found hotels.
                            handleShenSe(mTotal);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        failed = true;
                        getView().onError(createNetworkError(e), SearchResultFragment.sLabelChange);
                    }
                });
    }

    /**
     * Later-page search with no bounding box: a hotel-only request that applies the static filter
     * selections.
     */
    public void getHotelList(String key, String checkIn, String checkOut, int pageNumber,
                             int itemsPerPag, int searchType, int needSearchCriteria, LocationBean gcjLocationBean,
                             int recommendQuery, String label) {
        getHotelList(key, checkIn, checkOut, pageNumber, itemsPerPag, searchType, needSearchCriteria,
                gcjLocationBean, recommendQuery, false, false, "", label);
    }

    /**
     * Same as the overload above, except that isFisrt true selects the combined first-page request
     * with recommendations.
     */
    public void getHotelList(String key, String checkIn, String checkOut, int pageNumber,
                             int itemsPerPag, int searchType, int needSearchCriteria, LocationBean gcjLocationBean,
                             int recommendQuery, boolean isFisrt, String label) {
        getHotelList(key, checkIn, checkOut, pageNumber, itemsPerPag, searchType, needSearchCriteria,
                gcjLocationBean, recommendQuery, isFisrt, false, "", label);
    }

    /**
     * Map search inside boundingBox: always a hotel-only request, and none of the static sort or
     * filter selections is sent.
     */
    public void getHotelList(String key, String checkIn, String checkOut, int pageNumber,
                             int itemsPerPag, int searchType, int needSearchCriteria, LocationBean gcjLocationBean,
                             int recommendQuery, String boundingBox, String label) {
        getHotelList(key, checkIn, checkOut, pageNumber, itemsPerPag, searchType, needSearchCriteria,
                gcjLocationBean, recommendQuery, false, true, boundingBox, label);
    }

    /**
     * Fills searchMap for the hotel search and recommendMap for recommendations, which gets only
     * the keyword, searchType and current city. It then hands both to firstHotelList or sends
     * searchMap alone to onlyHotelList. mapCenter must not be null because its coordinates are
     * read unconditionally.
     */
    private void getHotelList(String key, String checkIn, String checkOut, int pageNumber, int itemsPerPag, int searchType, int needSearchCriteria,
                              final LocationBean mapCenter, int recommendQuery, boolean isFirst, boolean showMoreMapHtoel, String boundingBox, String label) {
        if (isViewAttached()) {
            getView().showProgress(SearchResultFragment.sLabelChange);
        }
        Map<String, Object> searchMap = new HashMap<>();
        Map<String, Object> recommendMap = new HashMap<>();
        // searchType 1 sends the key as text. Any other type parses it as an int, so non-numeric
        // text throws NumberFormatException before any request starts. An empty key sends no param
        // at all.
        if (searchType == 1) {
            if (!TextUtils.isEmpty(key)) {
                searchMap.put("param", key);
                recommendMap.put("param", key);
            }
        } else {
            if (!TextUtils.isEmpty(key)) {
                searchMap.put("param", Integer.parseInt(key));
                recommendMap.put("param", Integer.parseInt(key));
            }
        }
        searchMap.put("checkIn", checkIn);
        searchMap.put("checkOut", checkOut);
        if (!TextUtils.isEmpty(label)) {
            searchMap.put("label", label);
        }
        searchMap.put("pn", pageNumber);
        searchMap.put("ps", itemsPerPag);
        searchMap.put("searchType", searchType);
        recommendMap.put("searchType", searchType);
        searchMap.put("needSearchCriteria", needSearchCriteria);
        searchMap.put("recommendQuery", recommendQuery);
        // hourFlag is 1 when the global hour-room mode is on, and 0 otherwise.
        searchMap.put("hourFlag", CommonConstants.isHourRoom ? 1 : 0);
        //定位城市
        searchMap.put("currentCityId", CurrentCityManager.getInstance().getCityId());
        recommendMap.put("currentCityId", CurrentCityManager.getInstance().getCityId());

        // Sent as "latitude,longitude", for example 31.2,121.5, and only when both values are
        // above zero; a 0,0 centre or any negative coordinate sends no location.
        if (mapCenter.longitude > 0 && mapCenter.latitude > 0) {
            searchMap.put("location", mapCenter.latitude + "," + mapCenter.longitude);
        }

        // A bounding-box search sends the box in place of every static filter handled in the else
        // branch.
        if (showMoreMapHtoel) {
            searchMap.put("boundingBox", boundingBox);
        } else {
            // Only the first element of the sort set is used, sent as its code in text form.
            if (SearchResultActivity.sRecommendSet.iterator().hasNext()) {
                String recommend = String.valueOf(SearchResultActivity.sRecommendSet.iterator().next().getCode());
                searchMap.put("sortType", recommend);
                mCondition = "排序";
            }

            if (SearchResultActivity.sBrandPriceMap.containsKey("BRAND_PRICE")) {
                FilterPriceBean priceBean = (FilterPriceBean) SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE");
                // The price range goes as "min,max", for example 200,500.
                String prices = priceBean.getMin() + "," + priceBean.getMax();
                searchMap.put("priceRange", prices);
                mCondition = "档次价格";
            }

            if (SearchResultActivity.sBrandPriceMap.containsKey("BRAND_STAR")) {
                List<DiamondLevelBean> code = (ArrayList<DiamondLevelBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_STAR");
                StringBuilder stars = new StringBuilder();
                for (DiamondLevelBean bean : code) {
                    stars.append(bean.getCode()).append(",");
                }
                // The star codes are sent as built, each followed by a comma, so codes 3 and 4
                // give "3,4,".
                searchMap.put("diamondLevel", stars.toString());
                mCondition = "酒店星级";
            }

            if (SearchResultActivity.sBrandPriceMap.containsKey("BRAND_BRAND")) {
                Map<String, BrandGradeNewBean> code = (Map<String, BrandGradeNewBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND");
                String brands = "";
                for (BrandGradeNewBean bean : code.values()) {
                    // Codes are formatted with %d, so getCode must return an integer type. The
                    // final substring drops the trailing comma, so codes 12 and 15 give "12,15".
                    brands = String.format("%s%d,", brands, bean.getCode());
                }
                brands = brands.substring(0, brands.length() - 1);
                searchMap.put("brandCodes", brands);
            }

            if (!SearchResultActivity.sBandPosMap.isEmpty()) {
                // Only the first selected area group is sent: its type as areaType and its item
                // codes as a comma list trimmed the same way as the brands.
                AreaInfoBean bean = SearchResultActivity.sBandPosMap.values().iterator().next();
                searchMap.put("areaType", bean.getType());
                String area = "";
                for (AreaInfoBean.DataBean code : bean.getData()) {
                    area = String.format("%s%d,", area, code.getCode());
                }
                area = area.substring(0, area.length() - 1);
                searchMap.put("areaCodes", area);
                mCondition = "位置区域";
            } else {
                //如果是商圈筛选需要处理
                if (mFilterAreaBean != null && isFirst) {
                    searchMap.put("areaType", mFilterAreaBean.getAreaType());
                    searchMap.put("areaCodes", mFilterAreaBean.getAreaCode());
                }
            }

            if (!SearchResultActivity.sPersonFilterMap.isEmpty()) {
                mCondition = "个性筛选";
                // Each filter type becomes one JSON object. Type 1 lists item names and other
                // types list codes, so two types give for example
                // [{"type":1,"value":"a,b"},{"type":2,"value":"7,9"}]. The array is sent as a
                // string.
                JsonArray jsonArray = new JsonArray();
                Iterator<Integer> iterator = SearchResultActivity.sPersonFilterMap.keySet().iterator();
                while (iterator.hasNext()) {
                    JsonObject object = new JsonObject();
                    Integer type = iterator.next();
                    object.add("type", new JsonPrimitive(type));
                    Map<Integer, PersonDataBean> dataBeanMap = SearchResultActivity.sPersonFilterMap.get(type);
                    String codes = "";
                    for (PersonDataBean bean : dataBeanMap.values()) {
                        if (1 == type) {
                            codes = String.format("%s%s,", codes, bean.getName());
                        } else {
                            codes = codes + bean.getCode() + ",";
                        }
                    }
                    codes = codes.substring(0, codes.length() - 1);
                    object.add("value", new JsonPrimitive(codes));
                    jsonArray.add(object);
                }
                searchMap.put("personalizedFilter", jsonArray.toString());
            }
        }
        LogUtils.i("map-------" + searchMap);

        // isFirst also brings in the recommendation request and the deferred display done in
        // firstHotelList.
        if (isFirst) {
            firstHotelList(searchMap, recommendMap);
        } else {
            onlyHotelList(searchMap, showMoreMapHtoel);
        }
    }

    /**
     * 神策埋点筛选项
     */
    private void handleShenSe(final int total) {
        // Builds a newline-separated summary of the current sort and filter selections on an IO
        // thread, using names where the request uses codes. On the UI thread it then reports the
        // summary with the result total through SensorsUtils, and skips the report when nothing is
        // selected. It reads the static fields at the moment it runs, including after a
        // bounding-box search that did not send them.
        RxUtils.executeAsyncTask(new RxAsyncTask<String>() {
            @Override
            public String doInIOThread() {
                String value = "";
                if (SearchResultActivity.sRecommendSet.iterator().hasNext()) {
                    FilterSortBean sortBean = SearchResultActivity.sRecommendSet.iterator().next();
                    value += "排序:" + sortBean.getName() + "\n";
                }

                if (SearchResultActivity.sBrandPriceMap.containsKey("BRAND_PRICE")) {
                    FilterPriceBean priceBean = (FilterPriceBean) SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE");
                    value += "价格区间:" + priceBean.getName() + "\n";
                }

                if (SearchResultActivity.sBrandPriceMap.containsKey("BRAND_STAR")) {
                    List<DiamondLevelBean> code = (ArrayList<DiamondLevelBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_STAR");
                    StringBuilder stars = new StringBuilder();
                    for (DiamondLevelBean bean : code) {
                        stars.append(bean.getName()).append(",");
                    }
                    if (!TextUtils.isEmpty(stars.toString())) {
                        // Star names keep their trailing comma here, unlike brand, area and
                        // personal names, which are trimmed.
                        value += "钻级服务：" + stars + "\n";
                    }
                }

                if (SearchResultActivity.sBrandPriceMap.containsKey("BRAND_BRAND")) {
                    Map<String, BrandGradeNewBean> code = (Map<String, BrandGradeNewBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND");
                    String brands = "";
                    for (BrandGradeNewBean bean : code.values()) {
                        brands = String.format("%s%s,", brands, bean.getName());
                    }
                    brands = brands.substring(0, brands.length() - 1);
                    if (!TextUtils.isEmpty(brands)) {
                        value += "品牌选择：" + brands + "\n";
                    }

                }

                if (!SearchResultActivity.sBandPosMap.isEmpty()) {
                    AreaInfoBean bean = SearchResultActivity.sBandPosMap.values().iterator().next();
                    String area = "";
                    for (AreaInfoBean.DataBean code : bean.getData()) {
                        area = String.format("%s%s,", area, code.getName());
                    }
                    area = area.substring(0, area.length() - 1);
                    if (!TextUtils.isEmpty(area)) {
                        value += "位置区域:" + area + "\n";
                    }
                }

                if (!SearchResultActivity.sPersonFilterMap.isEmpty()) {
                    String codes = "";
                    Iterator<Integer> iterator = SearchResultActivity.sPersonFilterMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer type = iterator.next();
                        Map<Integer, PersonDataBean> dataBeanMap = SearchResultActivity.sPersonFilterMap.get(type);
                        for (PersonDataBean bean : dataBeanMap.values()) {
                            // Names from every personal filter type go into one comma list, not
                            // grouped by type as in the request.
                            codes += bean.getName() + ",";
                        }
                    }
                    codes = codes.substring(0, codes.length() - 1);
                    if (!TextUtils.isEmpty(codes)) {
                        value += "个性筛选:" + codes + "\n";
                    }
                }

                return value;
            }

            @Override
            public void doInUIThread(String s) {
                if (!TextUtils.isEmpty(s)) {
                    SensorsUtils.hotelConditionResultScreen(s, total);
                }
            }
        });
    }

    /**
     * Fetches hotels alone and shows them directly from onSuccess, with no recommendations and no
     * label update. The view's filter info is replaced on every success, even when the response
     * has no criteria. mTotal and isNoDisplayPoi are not updated here.
     */
    private void onlyHotelList(Map<String, Object> searchMap, boolean showMoreMapHtoel) {
        RxUtils.request(this, RetrofitClient.create_M().getHotelList(searchMap),
                new RxCallback<BaseSearchResult<List<SearchResultModel>, Errors>>() {
                    @Override
                    public void onSuccess(BaseSearchResult<List<SearchResultModel>, Errors> listErrorsBaseSearchResult) {
                        if (listErrorsBaseSearchResult.getCode() == 0) {
                            BaseSearchResult.AttachmentsBean attachmentsBean = listErrorsBaseSearchResult.getAttachments();
                            if (attachmentsBean.getSearchCriteria() != null) {
                                //处理一下价格品牌过滤
                                BrandAndPriceBean brandAndPriceBean = attachmentsBean.getSearchCriteria().getBrandAndPrice();
                                BrandPriceNewBean brandNewBean = new BrandPriceNewBean();
                                dealBrandPrice(brandAndPriceBean, brandNewBean);
                                attachmentsBean.getSearchCriteria().setBrandNewPrice(brandNewBean);
                            }
                            getView().getFilterInfo(listErrorsBaseSearchResult.getAttachments());

                            getView().getHotelList(listErrorsBaseSearchResult.getData(), listErrorsBaseSearchResult.getTotal(), attachmentsBean.isNoDisplayPoi());

                            // Filter reporting follows every successful page here, not only the
                            // first.
                            handleShenSe(listErrorsBaseSearchResult.getTotal());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(listErrorsBaseSearchResult.getCode(), listErrorsBaseSearchResult.getMsg(), mContext)), SearchResultFragment.sLabelChange);
                        }
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(SearchResultFragment.sLabelChange);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), SearchResultFragment.sLabelChange);
                    }
                });
    }

    /**
     * Looks up a city for keyword and shows it on the map only when the code is 0 and data is
     * present. Progress uses id 2, and a failure only ends the progress without showing an error.
     */
    public void getCurrentCity(String keyword) {
        if (isViewAttached()) {
            getView().showProgress(2);
        }
        RxUtils.request(this, RetrofitClient.create_M().getCurrentCity(keyword),
                new RxCallback<BaseResult<CurrentCityBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<CurrentCityBean, Errors> listErrorsBaseSearchResult) {
                        if (listErrorsBaseSearchResult.getCode() == 0) {
                            if (listErrorsBaseSearchResult.data != null) {
                                getView().showMapCity(listErrorsBaseSearchResult.data);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onCompleted(2);
                    }
                });
    }

    /**
     * Takes effect at the next first-page request.
     */
    public void setAreaBean(FilterAreBean mFilterAreaBean) {
        this.mFilterAreaBean = mFilterAreaBean;
    }

    /**
     * Sends a favourite change for one product as collection type 7, with isFavorite as the
     * status. The view learns the result, with the list position, only when the code is 0;
     * non-zero codes and failures are dropped without notice.
     */
    public void updateCollection(final String productCode, final int isFavorite, final int position) {
        Map<String, Object> collectMap = new HashMap<>();
        collectMap.put("ids", productCode);
        collectMap.put("type", 7);
        collectMap.put("status", isFavorite);
        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(collectMap), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult simpleBean) {
                if (simpleBean.getCode() == 0) {
                    getView().getCollectAction(isFavorite, productCode, position);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }

}
