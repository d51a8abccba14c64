/*
 * Builds count requests for a filter screen and reports the server's answer to a view. Each method
 * fills a parameter map from a PlayDestCategory: main category, keyword, and city and destination
 * type when set. It then adds single-choice filters from PlaySearchHelper's label map and
 * multi-choice filters from the static PlayFilterRecyclerViewAdapter.sSelectMapQuery, which these
 * methods share with the adapter. The two-argument methods also read a cached price range from
 * PlayCommFilterNewActivity, map label type 7, and deliver results to the view passed in. Every
 * request uses progress id 1 for showProgress, onError and onCompleted.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResultExp;
import com.beldavik.model.FilterPriceBean;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.module.destination.activity.PlayCommFilterNewActivity;
import com.beldavik.module.destination.adapter.PlayFilterRecyclerViewAdapter;
import com.beldavik.module.destination.helper.PlaySearchHelper;
import com.beldavik.module.destination.view.IPlaySearchFilterView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no filter state of its own; each call rebuilds its parameters from the category, the
 * helper's label map and the adapter's static selection map, so results follow whatever those hold
 * at call time.
 */
public class PlaySearchFilterPresenter extends MvpBasePresenter<IPlaySearchFilterView> {
    /**
     * Kept only to turn server error codes into messages through handleErrorCode in the callbacks.
     */
    private Context mContext;

    public PlaySearchFilterPresenter(Context context) {
        mContext = context;
    }

    /**
     * Reports to the attached view. getView() is called without an isViewAttached() check, both
     * here and in the callbacks, so a view must be attached when this runs and when the response
     * arrives.
     */
    public void playSearchProductNum(PlayDestCategory destCategory) {
        // Id 1 ties this progress indicator to the onError and onCompleted calls made later in
        // this request.
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        params.put("mainCategoryId", destCategory.labelId);   //产品类型Id
        params.put("keyword", destCategory.searchText);   //关键词
        // A cityCode of zero or less means no city, so cityId is left out of the request.
        if (destCategory.cityCode > 0) {
            params.put("cityId", destCategory.cityCode);   //城市id
        }
        // destinationType is sent only together with a city. For example, cityType 2 with cityCode
        // 0 sends neither.
        if (destCategory.cityType > 0 && destCategory.cityCode > 0) {
            params.put("destinationType", destCategory.cityType);   //目的地类型
        }

        // Label keys are split on '-' and only their second segment is read as the filter type.
        // Type 1 goes to subCategoryId, 3 to sortType and 2 to reserveType. A key "x-3" with code
        // "9" sends sortType=9. Keys without '-' or with other types are ignored, and a later
        // entry of the same type overwrites an earlier one.
        LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> linkedMap = PlaySearchHelper.getInstance().getLabelfilterCndLinkedMap(destCategory);
        if (null != linkedMap && !linkedMap.isEmpty()) {
            for (Map.Entry<String, PlayFilterBean.SubPersonalizedFilter> entry : linkedMap.entrySet()) {
                String key = entry.getKey();
                PlayFilterBean.SubPersonalizedFilter subPersonalizedFilter = entry.getValue();
                String[] split = key.split("-");
                if (split.length > 1) {
                    if (String.valueOf(1).equals(split[1])) {
                        params.put("subCategoryId", subPersonalizedFilter.code);   //产品二级分类
                    } else if (String.valueOf(3).equals(split[1])) {
                        params.put("sortType", subPersonalizedFilter.code);   //排序方式
                    } else if (String.valueOf(2).equals(split[1])) {
                        params.put("reserveType", subPersonalizedFilter.code);   //预订时间

                    }

                }
            }

        }

        LogUtils.d("sSelectMap2:" + PlayFilterRecyclerViewAdapter.sSelectMap.size());
        LogUtils.d("sSelectMapQuery:" + PlayFilterRecyclerViewAdapter.sSelectMapQuery.size());

        // Uses the same "prefix-type" key format as the label map, but each type may hold several
        // selected codes.
        LinkedHashMap<String, PersonDataBean> hashMap = PlayFilterRecyclerViewAdapter.sSelectMapQuery;
        if (null != hashMap && !hashMap.isEmpty()) {
            Iterator<Map.Entry<String, PersonDataBean>> iterator = hashMap.entrySet().iterator();
            // A HashSet keeps each type once, so the JSON array follows hash order, not the order
            // of selection.
            Set<String> typeSet = new HashSet<>();
            while (iterator.hasNext()) {
                Map.Entry<String, PersonDataBean> next = iterator.next();
                String key = next.getKey();
                String[] split = key.split("-");
                if (split.length > 1) {
                    typeSet.add(split[1]);
                }
            }

            // For each type the whole map is scanned again and the matching codes are joined with
            // commas. For example, "a-5"→"x", "b-5"→"y" and "c-6"→"z" give
            // {"type":"5","value":"x,y"} and {"type":"6","value":"z"}.
            JSONArray jsonArray = new JSONArray();
            for (String s : typeSet) {
                Iterator<Map.Entry<String, PersonDataBean>> tempIterator = hashMap.entrySet().iterator();
                StringBuilder valueBuff = new StringBuilder();
                while (tempIterator.hasNext()) {
                    Map.Entry<String, PersonDataBean> next = tempIterator.next();
                    String[] split = next.getKey().split("-");
                    PersonDataBean value = next.getValue();
                    if (split.length > 1 && s.equals(split[1])) {
                        valueBuff.append(value.getCode()).append(",");
                    }
                }

                // Drops the trailing comma. The check is > 0, so a buffer holding only "," (a
                // single empty code) keeps it, because its comma sits at index 0.
                if (valueBuff.lastIndexOf(",") > 0) {
                    valueBuff.replace(valueBuff.lastIndexOf(","), valueBuff.lastIndexOf(",") + 1, "");
                }

                JSONObject playFilterAllSelectItem = new JSONObject();
                // If put throws, the exception is printed and the object is still appended,
                // possibly without its type or value.
                try {
                    playFilterAllSelectItem.put("type", s);
                    playFilterAllSelectItem.put("value", valueBuff.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(playFilterAllSelectItem);
            }
            params.put("personalizedFilter", jsonArray);   //个性化筛选组合
            LogUtils.e(jsonArray.toString());
        }

        // Passing this presenter ties the request to it. The response's code field decides between
        // success and error below.
        RxUtils.request(this, RetrofitClient.create_M().playSearchProductNum(params), new RxCallback<BaseResultExp>() {
            @Override
            public void onSuccess(BaseResultExp baseResultExp) {
                // Only code 0 counts as success. Any other code becomes a Throwable whose message
                // comes from handleErrorCode with the server's msg.
                if (baseResultExp.getCode() == 0) {
                    getView().onGetSearchNum(baseResultExp);
                } else {
                    Throwable throwable = new Throwable(handleErrorCode(baseResultExp.getCode(), baseResultExp.getMsg(), mContext));
                    getView().onError(throwable, 1);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Transport failures are wrapped by createNetworkError, so the view gets the same
                // onError(…, 1) signature as for server errors.
                getView().onError(createNetworkError(throwable), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }


    /**
     * Queries the POI endpoint. The spinner is shown on the attached view only if one exists,
     * while results and errors go to the passed view. A null passed view drops them, and only the
     * attached view's progress is closed.
     */
    public void playSearchProductNumPoi(PlayDestCategory destCategory,
                                        IPlaySearchFilterView iPlaySearchFilterView) {
        if (isViewAttached()) {
            getView().showProgress(1);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mainCategoryId", destCategory.labelId);   //产品类型Id
        params.put("keyword", destCategory.searchText);   //关键词

        if (destCategory.cityCode > 0) {
            params.put("cityId", destCategory.cityCode);   //城市id
        }
        if (destCategory.cityType > 0 && destCategory.cityCode > 0) {
            params.put("destinationType", destCategory.cityType);   //目的地类型
        }
        // The cached price range comes from a static on the activity's companion. When it is null,
        // no price bounds are sent.
        FilterPriceBean filterPriceBean = PlayCommFilterNewActivity.Companion.getMCachePriceBean();
        if (null != filterPriceBean) {
            params.put("foodAvgStartPrice", filterPriceBean.getMin());
            params.put("foodAvgEndPrice", filterPriceBean.getMax());
        }
        // Puts the same cityId again under the same key, so the map still holds one cityId.
        if (destCategory.cityCode > 0) {
            params.put("cityId", destCategory.cityCode);   //城市id
        }
        // poiType carries the same labelId already sent as mainCategoryId.
        params.put("poiType", destCategory.labelId);

        LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> linkedMap = PlaySearchHelper.getInstance().getLabelfilterCndLinkedMap(destCategory);
        if (null != linkedMap && !linkedMap.isEmpty()) {
            for (Map.Entry<String, PlayFilterBean.SubPersonalizedFilter> entry : linkedMap.entrySet()) {
                String key = entry.getKey();
                PlayFilterBean.SubPersonalizedFilter subPersonalizedFilter = entry.getValue();
                String[] split = key.split("-");
                if (split.length > 1) {
                    if (String.valueOf(1).equals(split[1])) {
                        params.put("subCategoryId", subPersonalizedFilter.code);   //产品二级分类
                    } else if (String.valueOf(3).equals(split[1])) {
                        params.put("sortType", subPersonalizedFilter.code);   //排序方式
                    } else if (String.valueOf(2).equals(split[1])) {
                        params.put("reserveType", subPersonalizedFilter.code);   //预订时间
                    } else if (String.valueOf(7).equals(split[1])) {
                        params.put("styleCooking", subPersonalizedFilter.code);   //风味正餐
                    }
                }
            }
        }

        LogUtils.d("sSelectMap2:" + PlayFilterRecyclerViewAdapter.sSelectMap.size());
        LogUtils.d("sSelectMapQuery:" + PlayFilterRecyclerViewAdapter.sSelectMapQuery.size());

        LinkedHashMap<String, PersonDataBean> hashMap = PlayFilterRecyclerViewAdapter.sSelectMapQuery;
        if (null != hashMap && !hashMap.isEmpty()) {
            Iterator<Map.Entry<String, PersonDataBean>> iterator = hashMap.entrySet().iterator();
            Set<String> typeSet = new HashSet<>();
            while (iterator.hasNext()) {
                Map.Entry<String, PersonDataBean> next = iterator.next();
                String key = next.getKey();
                String[] split = key.split("-");
                if (split.length > 1) {
                    typeSet.add(split[1]);
                }
            }

            JSONArray jsonArray = new JSONArray();
            for (String s : typeSet) {
                Iterator<Map.Entry<String, PersonDataBean>> tempIterator = hashMap.entrySet().iterator();
                StringBuilder valueBuff = new StringBuilder();
                while (tempIterator.hasNext()) {
                    Map.Entry<String, PersonDataBean> next = tempIterator.next();
                    String[] split = next.getKey().split("-");
                    PersonDataBean value = next.getValue();
                    if (split.length > 1 && s.equals(split[1])) {
                        valueBuff.append(value.getCode()).append(",");
                    }
                }

                if (valueBuff.lastIndexOf(",") > 0) {
                    valueBuff.replace(valueBuff.lastIndexOf(","), valueBuff.lastIndexOf(",") + 1, "");
                }

                JSONObject playFilterAllSelectItem = new JSONObject();
                try {
                    playFilterAllSelectItem.put("type", s);
                    playFilterAllSelectItem.put("value", valueBuff.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(playFilterAllSelectItem);
            }
            params.put("personalizedFilter", jsonArray);   //个性化筛选组合
            LogUtils.e(jsonArray.toString());
        }

        // Same success and error split as the other methods, but routed through
        // getPlaySearchProductPoiExp and reported to the passed view instead of getView().
        RxUtils.request(this, RetrofitClient.create_M().getPlaySearchProductPoiExp(params), new RxCallback<BaseResultExp>() {
            @Override
            public void onSuccess(BaseResultExp baseResultExp) {
                if (baseResultExp.getCode() == 0) {
                    // With a null passed view, the count result is dropped and nothing else
                    // receives it.
                    if (null != iPlaySearchFilterView) {
                        iPlaySearchFilterView.onGetSearchNum(baseResultExp);
                    }
                } else {
                    if (null != iPlaySearchFilterView) {
                        Throwable throwable = new Throwable(handleErrorCode(baseResultExp.getCode(), baseResultExp.getMsg(), mContext));
                        iPlaySearchFilterView.onError(throwable, 1);

                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (null != iPlaySearchFilterView) {
                    iPlaySearchFilterView.onError(createNetworkError(throwable), 1);
                }
            }

            // Closes progress id 1 on the passed view and on a different view attached to the
            // presenter.
            @Override
            public void onFinished() {
                if (null != iPlaySearchFilterView) {
                    iPlaySearchFilterView.onCompleted(1);
                }
                // Reference inequality means a view that is both passed in and attached receives
                // onCompleted only once.
                if (isViewAttached() && getView() != iPlaySearchFilterView) {
                    getView().onCompleted(1);
                }
            }
        });
    }


    /**
     * Hits the same count endpoint as the one-argument method but reports to the passed view. It
     * also adds the cached price bounds and the type-7 label filter, and it sends no poiType.
     */
    public void playSearchProductNum(PlayDestCategory destCategory,
                                     IPlaySearchFilterView iPlaySearchFilterView) {
        // The isViewAttached() guard lets this run with no view attached. The spinner is then just
        // not shown, while the passed view still gets the result.
        if (isViewAttached()) {
            getView().showProgress(1);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mainCategoryId", destCategory.labelId);   //产品类型Id
        params.put("keyword", destCategory.searchText);   //关键词

        if (destCategory.cityCode > 0) {
            params.put("cityId", destCategory.cityCode);   //城市id
        }
        if (destCategory.cityType > 0 && destCategory.cityCode > 0) {
            params.put("destinationType", destCategory.cityType);   //目的地类型
        }
        // Reads the same cached price bean as the POI method, so both send identical price bounds
        // for the same selection.
        FilterPriceBean filterPriceBean = PlayCommFilterNewActivity.Companion.getMCachePriceBean();
        if (null != filterPriceBean) {
            params.put("foodAvgStartPrice", filterPriceBean.getMin());
            params.put("foodAvgEndPrice", filterPriceBean.getMax());
        }

        // Uses the same label key rules as above, including type 7 mapped to styleCooking.
        LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> linkedMap = PlaySearchHelper.getInstance().getLabelfilterCndLinkedMap(destCategory);
        if (null != linkedMap && !linkedMap.isEmpty()) {
            for (Map.Entry<String, PlayFilterBean.SubPersonalizedFilter> entry : linkedMap.entrySet()) {
                String key = entry.getKey();
                PlayFilterBean.SubPersonalizedFilter subPersonalizedFilter = entry.getValue();
                String[] split = key.split("-");
                if (split.length > 1) {
                    if (String.valueOf(1).equals(split[1])) {
                        params.put("subCategoryId", subPersonalizedFilter.code);   //产品二级分类
                    } else if (String.valueOf(3).equals(split[1])) {
                        params.put("sortType", subPersonalizedFilter.code);   //排序方式
                    } else if (String.valueOf(2).equals(split[1])) {
                        params.put("reserveType", subPersonalizedFilter.code);   //预订时间
                    } else if (String.valueOf(7).equals(split[1])) {
                        params.put("styleCooking", subPersonalizedFilter.code);   //风味正餐
                    }
                }
            }
        }

        LogUtils.d("sSelectMap2:" + PlayFilterRecyclerViewAdapter.sSelectMap.size());
        LogUtils.d("sSelectMapQuery:" + PlayFilterRecyclerViewAdapter.sSelectMapQuery.size());

        // Multi-choice selections come from the adapter's static map, so a selection left there
        // from an earlier screen is sent as well.
        LinkedHashMap<String, PersonDataBean> hashMap = PlayFilterRecyclerViewAdapter.sSelectMapQuery;
        if (null != hashMap && !hashMap.isEmpty()) {
            Iterator<Map.Entry<String, PersonDataBean>> iterator = hashMap.entrySet().iterator();
            Set<String> typeSet = new HashSet<>();
            while (iterator.hasNext()) {
                Map.Entry<String, PersonDataBean> next = iterator.next();
                String key = next.getKey();
                String[] split = key.split("-");
                if (split.length > 1) {
                    typeSet.add(split[1]);
                }
            }

            JSONArray jsonArray = new JSONArray();
            for (String s : typeSet) {
                Iterator<Map.Entry<String, PersonDataBean>> tempIterator = hashMap.entrySet().iterator();
                StringBuilder valueBuff = new StringBuilder();
                while (tempIterator.hasNext()) {
                    Map.Entry<String, PersonDataBean> next = tempIterator.next();
                    String[] split = next.getKey().split("-");
                    PersonDataBean value = next.getValue();
                    if (split.length > 1 && s.equals(split[1])) {
                        valueBuff.append(value.getCode()).append(",");
                    }
                }

                if (valueBuff.lastIndexOf(",") > 0) {
                    valueBuff.replace(valueBuff.lastIndexOf(","), valueBuff.lastIndexOf(",") + 1, "");
                }

                JSONObject playFilterAllSelectItem = new JSONObject();
                try {
                    playFilterAllSelectItem.put("type", s);
                    playFilterAllSelectItem.put("value", valueBuff.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(playFilterAllSelectItem);
            }
            params.put("personalizedFilter", jsonArray);   //个性化筛选组合
            LogUtils.e(jsonArray.toString());
        }

        // Goes to the same playSearchProductNum endpoint as the one-argument overload, so the two
        // differ only in parameters and in which view is told.
        RxUtils.request(this, RetrofitClient.create_M().playSearchProductNum(params), new RxCallback<BaseResultExp>() {
            @Override
            public void onSuccess(BaseResultExp baseResultExp) {
                // Code 0 delivers the count to the passed view. Any other code builds an error
                // message from handleErrorCode, using mContext.
                if (baseResultExp.getCode() == 0) {
                    if (null != iPlaySearchFilterView) {
                        iPlaySearchFilterView.onGetSearchNum(baseResultExp);
                    }
                } else {
                    if (null != iPlaySearchFilterView) {
                        Throwable throwable = new Throwable(handleErrorCode(baseResultExp.getCode(), baseResultExp.getMsg(), mContext));
                        iPlaySearchFilterView.onError(throwable, 1);

                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // A network failure reaches only the passed view, and nothing at all if it is
                // null.
                if (null != iPlaySearchFilterView) {
                    iPlaySearchFilterView.onError(createNetworkError(throwable), 1);
                }
            }

            // Always runs at the end, so a non-null passed view, and a different view attached to
            // the presenter, get onCompleted(1) after either outcome.
            @Override
            public void onFinished() {
                if (null != iPlaySearchFilterView) {
                    iPlaySearchFilterView.onCompleted(1);
                }
                // Closes the attached view's spinner opened by showProgress(1) above, unless that
                // view is the one already notified.
                if (isViewAttached() && getView() != iPlaySearchFilterView) {
                    getView().onCompleted(1);
                }
            }
        });
    }
}
