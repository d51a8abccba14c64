/*
 * Builds a filter panel made of a price range slider, a star-level selector and a brand list. It
 * turns the user's choices into filter state shared through the static
 * SearchResultActivity.sBrandPriceMap. setData must run first: it fills the widgets from a
 * BrandPriceNewBean, then dealData restores earlier confirmed selections from that map. Slider
 * moves keep mFilterPriceBean current, and clearing resets only the widgets. Confirming writes the
 * three map entries, picks one label for a FilterEvent, reports analytics and posts a dismiss
 * event.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.BrandGradeNewBean;
import com.beldavik.model.BrandPriceNewBean;
import com.beldavik.model.DiamondLevelBean;
import com.beldavik.model.DiamondLevelInfoBean;
import com.beldavik.model.FilterPriceBean;
import com.beldavik.model.PriceBean;
import com.beldavik.model.RangeBarPointBean;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.model.event.SearchDismissEvent;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.adapter.FilterBrandPriceAdapter;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RangeBarView;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPriceView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private SearchStarView mStarView;
    /**
     * Price bounds from the last setData, in the bean's own units, which are 100 times the slider
     * value; when it is null the range row is hidden.
     */
    private PriceBean mPriceBean;
    private TextView mPriceDescTv;
    private TextView mBrandTitleTv;
    private ArrayList<BrandGradeNewBean> mBrandGradeNewBeanList;
    private String mBrandName;
    private DiamondLevelInfoBean mDiamondLevelInfo;
    private RangeBarView mRangeBarView;
    private LinearLayout mRangeLl;
    private TextView mDescTv;
    /**
     * Pending price selection, rebuilt on every slider move; null means the full range is
     * selected, so no price filter applies. It reaches the shared map only when OK is tapped.
     */
    private FilterPriceBean mFilterPriceBean;
    /**
     * Label chosen in onClick when OK is tapped and read by dealSensors, so it must be assigned
     * before dealSensors runs.
     */
    private String mShowName;

    public SearchPriceView(Context context) {
        this(context, null);
    }

    public SearchPriceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is attached to this view, so the findViewById calls below find views inside
        // it.
        LayoutInflater.from(mContext).inflate(R.layout.search_price_layout, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mStarView = (SearchStarView) findViewById(R.id.star_layout);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRangeLl = (LinearLayout) findViewById(R.id.range_ll);
        mPriceDescTv = (TextView) findViewById(R.id.price_desc_tv);
        mBrandTitleTv = (TextView) findViewById(R.id.brand_title);
        findViewById(R.id.clear_select_tv).setOnClickListener(this);
        findViewById(R.id.select_ok_tv).setOnClickListener(this);
        // The adapter is created here even though its field is declared further down; setData and
        // dealData depend on it being non-null, which the constructor ensures.
        mFilterBrandPriceAdapter = new FilterBrandPriceAdapter();
        mRecyclerView.setAdapter(mFilterBrandPriceAdapter);

        mRangeBarView = (RangeBarView) findViewById(R.id.view_range_bar);
        mDescTv = findViewById(R.id.desc_tv);

        TextView rightShadowView = findViewById(R.id.right_shadow_view);
        LayoutParams shadowParam = (LayoutParams) rightShadowView.getLayoutParams();
        // The shadow strip is 20% of the screen height, e.g. 2000px gives 400px. Tapping it posts
        // the same SearchDismissEvent code 1 that OK uses, without saving anything.
        shadowParam.height = (int)(UIsUtils.getScreenHeight() * 0.2);
        rightShadowView.setLayoutParams(shadowParam);

        rightShadowView.setOnClickListener(v -> {
            EventBus.getDefault().post(new SearchDismissEvent(1));
            //神策埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private FilterBrandPriceAdapter mFilterBrandPriceAdapter;

    /**
     * A null bean leaves every widget as it was. Otherwise all four parts are stored, and then the
     * slider, the star view and the brand list are filled. The slider listener captures this
     * call's min and max, so later moves are compared against these bounds.
     */
    public void setData(BrandPriceNewBean brandPriceNewBean) {
        if (brandPriceNewBean == null) {
            return;
        }
        mPriceBean = brandPriceNewBean.getPriceBean();
        mBrandGradeNewBeanList = brandPriceNewBean.getBrandGradeList();
        mBrandName = brandPriceNewBean.getBrandName();
        mDiamondLevelInfo = brandPriceNewBean.getDiamondLevelInfo();

        if (mPriceBean != null) {
            // The slider uses bean values divided by 100 with integer division, e.g. min 0, max
            // 100000 and interval 5000 give a 0–1000 slider with steps of 50. The maximum gets a
            // "+" label because reaching it is stored as having no upper limit.
            int min = mPriceBean.getMin()/100;
            int max = mPriceBean.getMax()/100;
            int interval = mPriceBean.getInterval()/100;
            mRangeLl.setVisibility(VISIBLE);
            mPriceDescTv.setText(mPriceBean.getName());
            mRangeBarView.setData("¥" + min, "¥" + max + "+", min, max, interval, new RangeBarView.OnMoveValueListener() {
                @Override
                public void onUpValue(int leftValue, int rightValue, RangeBarPointBean rangeBarPointBean) {

                }

                @Override
                public void onMoveValue(int leftValue, int rightValue, RangeBarPointBean rangeBarPointBean) {
                    // Either thumb may be the lower one, so min and max of the two values give the
                    // range. With bounds 0 and 1000: left 0 and right 300 uses range_lower with
                    // 300, left 200 and right 1000 uses range_up with 200, and 200 with 300 uses
                    // range_mid.
                    if (Math.min(leftValue, rightValue) == min && Math.max(leftValue, rightValue) == max) {
                        mDescTv.setText("不限");
                    } else if (leftValue == min) {
                        mDescTv.setText(String.format(mContext.getString(R.string.range_lower), rightValue));
                    } else if (rightValue == max) {
                        mDescTv.setText(String.format(mContext.getString(R.string.range_up), leftValue));
                    } else {
                        mDescTv.setText(String.format(mContext.getString(R.string.range_mid), Math.min(leftValue, rightValue), Math.max(leftValue, rightValue)));
                    }
                    // The full range means no price filter, so the pending bean is dropped instead
                    // of stored.
                    if (Math.min(leftValue, rightValue) == min && Math.max(leftValue, rightValue) == max) {
                        mFilterPriceBean = null;
                        return;
                    }
                    // The text on screen becomes the filter's name, which OK later uses as the
                    // label.
                    String descStr = mDescTv.getText().toString();
                    mFilterPriceBean = new FilterPriceBean();
                    mFilterPriceBean.setName(descStr);
                    // Values go back to the bean's units, e.g. 200 becomes 20000. A maximum at the
                    // top of the slider is stored as Integer.MAX_VALUE, meaning no upper limit.
                    mFilterPriceBean.setMin(Math.min(leftValue, rightValue) * 100);
                    int maxValue = Math.max(leftValue, rightValue);
                    if (maxValue == max) {
                        mFilterPriceBean.setMax(Integer.MAX_VALUE);
                    } else {
                        mFilterPriceBean.setMax(maxValue * 100);
                    }
                    // Thumb positions are kept so dealData can put the slider back where it was.
                    mFilterPriceBean.setRangeBarPointBean(rangeBarPointBean);
                }
            });
        } else {
            mRangeLl.setVisibility(GONE);
        }

        // Star data is loaded before dealData, so the restored star selection applies to the new
        // levels.
        mStarView.setData(mDiamondLevelInfo);
        dealData();
    }

    /**
     * Loads the brand list, then re-applies selections confirmed earlier from sBrandPriceMap so a
     * reopened panel shows them. A missing key leaves its widget in its fresh state.
     */
    private void dealData() {
        mFilterBrandPriceAdapter.setDataList(mBrandGradeNewBeanList);
        if (SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE") != null) {
            // Restores the pending price bean, its label and the thumbs, so tapping OK again
            // without moving the slider keeps the same filter.
            mFilterPriceBean = (FilterPriceBean) SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE");
            mDescTv.setText(mFilterPriceBean.getName());
            mRangeBarView.setRangeBarPoint(mFilterPriceBean.getRangeBarPointBean());
        }
        if (SearchResultActivity.sBrandPriceMap.get("BRAND_STAR") != null) {
            ArrayList<DiamondLevelBean> sList = (ArrayList<DiamondLevelBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_STAR");
            mStarView.setSelected(sList);
        }
        if (SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND") != null) {
            // The adapter receives a new map of copied beans keyed by name, not the stored map
            // itself, so toggling in the list leaves the confirmed entry alone until OK replaces
            // it.
            Map<String, BrandGradeNewBean> map = (Map<String, BrandGradeNewBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND");
            Map<String, BrandGradeNewBean> selectMap = new HashMap<>();
            for (BrandGradeNewBean bean : map.values()) {
                BrandGradeNewBean brandGradeNewBean = new BrandGradeNewBean();
                brandGradeNewBean.setName(bean.getName());
                brandGradeNewBean.setIconUrl(bean.getIconUrl());
                brandGradeNewBean.setTitleDesc(bean.getTitleDesc());
                brandGradeNewBean.setTitleName(bean.getTitleName());
                brandGradeNewBean.setCode(bean.getCode());
                brandGradeNewBean.setType(bean.getType());
                selectMap.put(bean.getName(), brandGradeNewBean);
            }
            mFilterBrandPriceAdapter.setSelectMap(selectMap);
        }
        mBrandTitleTv.setText(mBrandName);
    }

    /**
     * Reports the confirmed choices to two analytics services. Umeng gets the brand names joined
     * with no separator, plus mShowName; Sensors gets a brand array and a price range. It relies
     * on onClick having set mShowName and mFilterPriceBean first.
     */
    private void dealSensors() {
        JSONArray jsonArray = new JSONArray();
        Map<String, String> sMap = new HashMap<>();
        String brandName = "";
        for (Map.Entry<String, BrandGradeNewBean> entry : mFilterBrandPriceAdapter.getSelectMap().entrySet()) {
            BrandGradeNewBean bean = entry.getValue();
            jsonArray.put(bean.getName());
            brandName += bean.getName();
        }
        sMap.put("Brand", brandName);
        sMap.put("PriceRange", mShowName);
        MobclickAgent.onEvent(mContext, "HotelSearchResultList_SortFilter_FilterBrandPrice.Click", sMap);

        try {
            JSONObject jsonObject = new JSONObject();
            // isNull(0) is true when the array is empty, i.e. when no brand is selected, and a
            // fixed brand string is sent in that case.
            if (jsonArray.isNull(0)) {
                jsonArray.put("花筑");
            }
            jsonObject.put("brand", jsonArray);
            // With no price bean, no price fields are sent. For example, a filter max of
            // Integer.MAX_VALUE with a bean max of 100000 reports top_price "1000".
            if (mPriceBean != null) {
                if (mFilterPriceBean == null) {
                    // Prices are reported divided by 100. With no price filter, the full range of
                    // the price bean is reported; an unbounded filter maximum reports the bean maximum.
                    jsonObject.put("base_price", String.valueOf(mPriceBean.getMin()/100));
                    jsonObject.put("top_price", String.valueOf(mPriceBean.getMax()/100));
                } else {
                    jsonObject.put("base_price", String.valueOf(mFilterPriceBean.getMin()/100));
                    jsonObject.put("top_price", String.valueOf(mFilterPriceBean.getMax() == Integer.MAX_VALUE ? mPriceBean.getMax()/100 : mFilterPriceBean.getMax()/100));
                }
            }
            SensorsDataAPI.sharedInstance().track("hotelListFilter1Click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_select_tv:
                // Clear resets only the widgets and the pending state. sBrandPriceMap keeps its
                // stored entries until OK writes new ones.
                mDescTv.setText("不限");
                mFilterPriceBean = null;
                mRangeBarView.setRangeBarPoint(null);
                mStarView.removeData();
                mFilterBrandPriceAdapter.setSelectMap(null);
                break;
            case R.id.select_ok_tv:
                // Each entry is stored when present and removed when empty, so the map holds only
                // active filters; the null checks in dealData depend on this.
                if (mFilterPriceBean != null) {
                    SearchResultActivity.sBrandPriceMap.put("BRAND_PRICE", mFilterPriceBean);
                } else {
                    SearchResultActivity.sBrandPriceMap.remove("BRAND_PRICE");
                }
                if (mStarView.getSelected().isEmpty()) {
                    SearchResultActivity.sBrandPriceMap.remove("BRAND_STAR");
                } else {
                    SearchResultActivity.sBrandPriceMap.put("BRAND_STAR", mStarView.getSelected());
                }
                if (mFilterBrandPriceAdapter.getSelectMap().isEmpty()) {
                    SearchResultActivity.sBrandPriceMap.remove("BRAND_BRAND");
                } else {
                    SearchResultActivity.sBrandPriceMap.put("BRAND_BRAND", mFilterBrandPriceAdapter.getSelectMap());
                }

                // Only one filter is labelled, in priority order: price, then star, then brand.
                // mShowName is null if none of them applies.
                mShowName = null;
                if (SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE") != null) {
                    FilterPriceBean price = (FilterPriceBean) SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE");
                    mShowName = price.getName();
                    if (!TextUtils.isEmpty(mShowName)) {
                        SensorsUtils.hotelConditionScreen("搜索酒店列表页", "档次价格", "价格区间", mShowName);
                    }

                } else if (SearchResultActivity.sBrandPriceMap.get("BRAND_STAR") != null) {
                    ArrayList<DiamondLevelBean> sList = (ArrayList<DiamondLevelBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_STAR");
                    // The first selected star level gives the label; the list is non-empty because
                    // an empty selection was removed just above.
                    mShowName = sList.get(0).getName();
                    if (!TextUtils.isEmpty(mShowName)) {
                        SensorsUtils.hotelConditionScreen("搜索酒店列表页", "档次价格", "钻级", mShowName);
                    }

                } else if (SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND") != null) {
                    String brandName = "";
                    // Only the first name the map yields is used, and the brand label sent to
                    // SensorsUtils gets a trailing comma, e.g. brand X gives mShowName "X" and
                    // brandName "X,".
                    for (String name : mFilterBrandPriceAdapter.getSelectMap().keySet()) {
                        mShowName = name;
                        brandName = mShowName + ",";
                        break;
                    }
                    if (!TextUtils.isEmpty(brandName)) {
                        SensorsUtils.hotelConditionScreen("搜索酒店列表页", "档次价格", "品牌", brandName);
                    }
                }

                // FilterEvent carries the label, which may be null, with type 2; the sort panel
                // sends type 1. Analytics run before the dismiss event is posted.
                EventBus.getDefault().post(new FilterEvent(mShowName, 2));
                //神策埋点统计
                dealSensors();
                EventBus.getDefault().post(new SearchDismissEvent(1));
                break;
        }
        //神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
