/*
 * Drives a two-level area filter: a left list of area categories and a right list of their
 * sub-areas. dealView wires the two adapters and restores the last saved choice from
 * SearchResultActivity.sBandPosMap. save rewrites that map from the right adapter's selection,
 * then posts a FilterEvent. The three get methods turn the same selection into a JSON array of
 * names for one category. dealView must run before any other public method, since each reads the
 * adapters it stores.
 */
package com.beldavik.module.explore.util;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.model.AreaInfoBean;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.adapter.FilterPosFirstAdapter;
import com.beldavik.module.explore.adapter.FilterPosSecondAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class FilterPosManager {

    /**
     * Used only as the context for analytics events.
     */
    private Context mContext;

    /**
     * Area categories given to dealView; initDeal selects the first one as the default.
     */
    private ArrayList<AreaInfoBean> mAreaInfoList;

    private FilterPosFirstAdapter mLeftAdapter;

    private FilterPosSecondAdapter mRightAdapter;

    public FilterPosManager(Context context) {
        mContext = context;
    }


    public void dealView(FilterPosFirstAdapter leftAdapter,
                         FilterPosSecondAdapter rightAdapter,
                         ArrayList<AreaInfoBean> areaInfoBeans) {
        mLeftAdapter = leftAdapter;
        mRightAdapter = rightAdapter;
        mAreaInfoList = areaInfoBeans;

        mLeftAdapter.setData(mAreaInfoList);
        // Tapping a category on the left replaces the right list with that category's sub-areas.
        mLeftAdapter.setClickListener(data -> mRightAdapter.setData(data));
        // The map is static on SearchResultActivity, so a selection saved by save outlives this
        // manager; an empty map means nothing was saved and the first category is selected.
        if (SearchResultActivity.sBandPosMap.isEmpty()) {
            initDeal();
        } else {
            Iterator<Map.Entry<String, AreaInfoBean>> iterator
                    = SearchResultActivity.sBandPosMap.entrySet().iterator();
            // restore the first saved area that still exists in the list
            while (iterator.hasNext()) {
                String key = iterator.next().getKey();
                for (AreaInfoBean areaInfoBean : areaInfoBeans) {
                    // A saved key matches by area name, so a renamed area is not restored and the
                    // default applies instead.
                    if (key.equals(areaInfoBean.getName())) {
                        mRightAdapter.setData(areaInfoBean);
                        mRightAdapter.setTempArea(areaInfoBean);
                        Map<String, AreaInfoBean> bean = new HashMap<>();
                        bean.put(key, areaInfoBean);
                        mLeftAdapter.setSelect(bean);
                        // The stored entry holds the sub-areas chosen at save time, re-selected on
                        // the right by name; e.g. saved sub-areas A and B give the right adapter a
                        // map with keys A and B.
                        AreaInfoBean savedAreaInfoBean = SearchResultActivity.sBandPosMap.get(key);
                        Map<String, AreaInfoBean.DataBean> maps = new HashMap<>();
                        for (AreaInfoBean.DataBean dataBean : savedAreaInfoBean.getData()) {
                            maps.put(dataBean.getName(), dataBean);
                        }
                        mRightAdapter.setSelect(maps);
                        return;
                    }
                }
            }
            // No saved key matched a current category name, so the default selection applies.
            initDeal();
        }

    }

    /**
     * Logs the chosen sub-areas under a key picked by category name; any category other than the
     * first two cases, including 商圈, is logged as BussinessDistrict, and an empty category name
     * logs nothing.
     */
    private void saveMobClickAgent(String parent, String position) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(parent)) {
            switch (parent) {
                case "行政区":
                    param.put("AdministrativeDistrict", position);
                    break;
                case "热门景区":
                    param.put("HotDistrict", position);
                    break;
                case "商圈":
                default:
                    param.put("BussinessDistrict", position);
                    break;
            }
            MobclickAgent.onEvent(mContext, "HotelSearchResultList_SortFilter_FilterDistrict.Click", param);
        }
    }

    /**
     * Selects the first category on both sides; does nothing when the list is null or empty.
     */
    private void initDeal() {
        if (mAreaInfoList == null || mAreaInfoList.isEmpty()) {
            return;
        }
        AreaInfoBean defaultBean = mAreaInfoList.get(0);
        Map<String, AreaInfoBean> map = new HashMap<>();
        map.put(defaultBean.getName(), defaultBean);
        mLeftAdapter.setSelect(map);
        mRightAdapter.setData(defaultBean);
        mRightAdapter.setTempArea(defaultBean);

    }

    /**
     * Returns the selected sub-area names only when the selected category is 行政区, otherwise an
     * empty array; any exception, such as from a null selection, yields null instead.
     */
    public JSONArray getAdminDistrict() {
        try {
            JSONArray adminDis = new JSONArray();
            AreaInfoBean areaInfoBean = mRightAdapter.getSelectInfo();
            if ("行政区".equals(areaInfoBean.getName())) {
                for (int i = 0; i < areaInfoBean.getData().size(); i++) {
                    AreaInfoBean.DataBean dataBean = areaInfoBean.getData().get(i);
                    adminDis.put(dataBean.getName());
                }

            }
            return adminDis;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as getAdminDistrict, but only for the 商圈 category.
     */
    public JSONArray getBusinessDistrict() {
        try {
            JSONArray disArray = new JSONArray();
            AreaInfoBean areaInfoBean = mRightAdapter.getSelectInfo();
            if ("商圈".equals(areaInfoBean.getName())) {
                for (int i = 0; i < areaInfoBean.getData().size(); i++) {
                    AreaInfoBean.DataBean dataBean = areaInfoBean.getData().get(i);
                    disArray.put(dataBean.getName());
                }

            }
            return disArray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as getAdminDistrict, but only for the 热门景区 category.
     */
    public JSONArray getHotDistrict() {
        try {
            JSONArray hotDis = new JSONArray();
            AreaInfoBean areaInfoBean = mRightAdapter.getSelectInfo();
            if ("热门景区".equals(areaInfoBean.getName())) {
                for (int i = 0; i < areaInfoBean.getData().size(); i++) {
                    AreaInfoBean.DataBean dataBean = areaInfoBean.getData().get(i);
                    hotDis.put(dataBean.getName());
                }

            }
            return hotDis;
        } catch (Exception e) {
            return null;
        }
    }

    public void save() {
        AreaInfoBean areaInfoBean = mRightAdapter.getSelectInfo();
        String firstName = null;
        StringBuilder names = new StringBuilder();
        // Clearing first means at most one category is ever saved in the map.
        SearchResultActivity.sBandPosMap.clear();
        if (areaInfoBean.getData().isEmpty()) {
            SearchResultActivity.sBandPosMap.clear();
        } else {
            SearchResultActivity.sBandPosMap.put(areaInfoBean.getName(), areaInfoBean);
            // firstName stays null when nothing is selected; otherwise it is the first sub-area,
            // e.g. selecting X and Y gives firstName X and names "XY", since names are joined with
            // no separator.
            firstName = areaInfoBean.getData().get(0).getName();
            for (int i = 0; i < areaInfoBean.getData().size(); i++) {
                AreaInfoBean.DataBean dataBean = areaInfoBean.getData().get(i);
                names.append(dataBean.getName());
            }
        }
        // Logged even when nothing is selected, in which case the position string is empty.
        saveMobClickAgent(areaInfoBean.getName(), names.toString());
        EventBus.getDefault().post(new FilterEvent(firstName, 3));
    }


    /**
     * Clears the right-side selection and reselects the first category; sBandPosMap is left as it
     * is until the next save.
     */
    public void reset() {
        mRightAdapter.setSelect(null);
        initDeal();
    }
}
