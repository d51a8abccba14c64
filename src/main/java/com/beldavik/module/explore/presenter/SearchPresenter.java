/*
 * Presenter for search suggestions. It sends the keyword, the dates, the page number and the page
 * size to the pre-search endpoint, and the view callbacks use tag 1. The untyped result arrives as
 * a Gson LinkedTreeMap whose numbers are Doubles. getSearchModels turns its location entries, and
 * its hotel entries when searchType is 1, into one list of SearchFeedModel with the locations
 * first. The view receives that list together with the keyword. A result code other than 0
 * produces no data or error callback, only onCompleted.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.SearchFeedModel;
import com.beldavik.module.explore.view.ISearchView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.rxutil.RxHighCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends MvpBasePresenter<ISearchView> {
    private Context mContext;

    public SearchPresenter(Context context) {
        mContext = context;
    }

    public void getSearchData(final String keyword, String checkIn, String checkOut, int page, int pageSize,
            final int searchType) {
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        params.put("param", keyword);
        params.put("checkIn", checkIn);
        params.put("checkOut", checkOut);
        // The page number and page size go in as Integer objects, which is why the map holds
        // Object values.
        params.put("pn", page);
        params.put("ps", pageSize);
        RxUtils.request(this, RetrofitClient.create_M().getPreSearchDatas(params),
                new RxHighCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 0) {
                            // Because BaseResult is raw here, Gson leaves the data as nested
                            // LinkedTreeMaps and ArrayLists, and its numbers come back as Double.
                            LinkedTreeMap map = (LinkedTreeMap) result.getData();
                            ArrayList locations = (ArrayList) map.get("locations");
                            // hotels are only included for search type 1
                            ArrayList hotels =
                                    searchType == 1
                                            ? (ArrayList) map.get("hotels")
                                            : new ArrayList<>();
                            ArrayList<SearchFeedModel> models = getSearchModels(locations, hotels, keyword);
                            getView().getSearchData(models, keyword);
                        }
                    }

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        getView().onError(throwable, 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }

    /**
     * Any exception in either loop, such as a failed cast or a null list, is caught and printed.
     * The list built up to that point is still returned, so the view gets the entries made before
     * the failure.
     */
    private ArrayList<SearchFeedModel> getSearchModels(ArrayList locations, ArrayList hotels, String keyword) {
        ArrayList<SearchFeedModel> models = new ArrayList<>();
        try {
            for (int i = 0; i < locations.size(); i++) {
                LinkedTreeMap map = (LinkedTreeMap) locations.get(i);
                SearchFeedModel model = new SearchFeedModel();
                // The "#.##" pattern drops a zero fraction, so 2.0 becomes "2"; the
                // "2".equals(type) check below depends on this.
                String type = CommonUtils.doubleToString((Double) map.get("type"), "#.##");
                model.setType(type);
                // Each location entry is marked as a location with search type 2; hotel entries
                // set neither of these the same way.
                model.setSearchType(2);
                model.setLocation(true);
                model.setWordKey(keyword);
                if (map.get("poiName") != null) {
                    model.setRightName(String.valueOf(map.get("poiName")));
                }
                if (map.get("timeZone") != null) {
                    // For example, a time zone of 8.0 formats as "8" and parses to 8;
                    // Integer.parseInt needs the formatted text to be a whole number.
                    Double timeZone = (Double) map.get("timeZone");
                    model.setTimeZone(
                            Integer.parseInt(CommonUtils.doubleToString(timeZone, "#.##")));
                }
                if (map.get("city") != null) {
                    // 取出来city id
                    Double city = (Double) map.get("city");
                    model.setCityId(CommonUtils.doubleToString(city, "#.##"));
                }
                // For type "2", cityName fills both the name and the city name, and provinceName
                // is the subtitle. Other types take the name from subName and build the subtitle
                // from the province and the city.
                if ("2".equals(type)) {
                    if (map.get("cityName") != null) {
                        model.setName(String.valueOf(map.get("cityName")));
                        model.setCityName(String.valueOf(map.get("cityName")));
                    }
                    if (map.get("provinceName") != null) {
                        model.setSubName(String.valueOf(map.get("provinceName")));
                    }
                } else {
                    if (map.get("subName") != null) {
                        model.setName(String.valueOf(map.get("subName")));
                    }
                    if (map.get("cityName") != null) {
                        model.setCityName(String.valueOf(map.get("cityName")));
                    }
                    if (map.get("provinceName") != null) {
                        String provinceName = String.valueOf(map.get("provinceName"));
                        // When the province equals the city, the city is shown once; otherwise,
                        // for example, province "Zhejiang" and city "Hangzhou" give
                        // "Zhejiang-Hangzhou".
                        if (provinceName.equals(model.getCityName())) {
                            model.setSubName(model.getCityName());
                        } else {
                            model.setSubName(provinceName + "-" + model.getCityName());
                        }
                    } else {
                        model.setSubName(model.getCityName());
                    }

                    // The area type and the area code are filled only for types other than "2",
                    // with the same whole-number formatting as the type.
                    if (map.get("areaType") != null) {
                        model.setAreaType(
                                CommonUtils.doubleToString((Double) map.get("areaType"), "#.##"));
                    }
                    if (map.get("subId") != null) {
                        model.setAreaCode(
                                CommonUtils.doubleToString((Double) map.get("subId"), "#.##"));
                    }
                }
                models.add(model);
            }
            //取出hotel来显示
            for (int i = 0; i < hotels.size(); i++) {
                // Hotel fields are read with String.valueOf directly, without the doubleToString
                // formatting used for locations.
                LinkedTreeMap map = (LinkedTreeMap) hotels.get(i);
                SearchFeedModel model = new SearchFeedModel();
                model.setLocation(false);
                model.setWordKey(keyword);
                // Every hotel row gets the same fixed right-hand label.
                model.setRightName("酒店");
                model.setCityName(String.valueOf(map.get("cityName")));
                // The subtitle follows the same province and city rule as the location entries.
                if (map.get("provinceName") != null) {
                    String provinceName = String.valueOf(map.get("provinceName"));
                    if (provinceName.equals(model.getCityName())) {
                        model.setSubName(model.getCityName());
                    } else {
                        model.setSubName(provinceName + "-" + model.getCityName());
                    }
                } else {
                    model.setSubName(model.getCityName());
                }
                model.setCityId(String.valueOf(map.get("city")));
                model.setId(String.valueOf(map.get("id")));
                model.setName(String.valueOf(map.get("name")));
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }
}
