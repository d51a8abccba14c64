/*
 * Builds and refreshes a row of removable filter chips above search results, reading the active
 * filters from static collections on SearchResultActivity, PlaySearchHelper and
 * HorizonAdapter.sSelectDataList. refreshData and refreshPlaySearchData each empty the chip
 * layout, then add one FilterShowView per active condition through getFilterShowView. A chip's
 * listener deletes its condition from the shared collection it came from, then posts a FilterEvent
 * on the default EventBus naming a condition still active in that group, or null when none
 * remains. The other public methods toggle the "you may like" label and resize the no-result
 * container.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.AreaInfoBean;
import com.beldavik.model.DiamondLevelBean;
import com.beldavik.model.FilterPriceBean;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.module.destination.helper.PlaySearchHelper;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.hotel.adapter.HorizonAdapter;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SearchResultHeadView extends LinearLayout {

    private Context mContext;
    private FlowLayout mFilterLayout;
    private TextView mYouMayLike;
    private View mContainer;

    public SearchResultHeadView(Context context) {
        this(context, null);
    }

    public SearchResultHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView must run before any other method because it assigns
     * the child views the rest of the class dereferences.
     */
    public SearchResultHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Appends to the flow layout, so chips appear in call order: price, star levels, brands,
     * positions, personal labels, then leftover selected labels.
     */
    @NonNull
    private FilterShowView getFilterShowView(String content) {
        FilterShowView itemView = new FilterShowView(mContext);
        itemView.setParentView(mFilterLayout);
        itemView.setContent(content);
        mFilterLayout.addView(itemView);
        return itemView;
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * findViewById resolves them at once.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.searchresult_head_layout, this, true);
        mYouMayLike = findViewById(R.id.tv_you_may_like);
        mFilterLayout = findViewById(R.id.filter_fl);
        mContainer = findViewById(R.id.rl_no_result_container);
        mFilterLayout.setHorizontalSpacing(SizeUtils.dp2px(8));
        mFilterLayout.setVerticalSpacing(SizeUtils.dp2px(8));
    }

    /**
     * Runs after a personal-label chip is removed. The text is the first key of the first
     * remaining inner map: with {5: {"A","B"}} the event carries "A"; with an empty map it stays
     * null. The event is tagged 4.
     */
    private void updatePersonShowView() {
        String text = null;
        if (!SearchResultActivity.sPersonFilterMap.isEmpty()) {
            Iterator<LinkedHashMap> iterator = SearchResultActivity.sPersonFilterMap.values().iterator();
            if (iterator.hasNext()) {
                LinkedHashMap<String, String> next = (LinkedHashMap<String, String>) iterator.next();
                text = next.keySet().iterator().next();
            }
        }
        SenCheUtils.appClickCustomize("酒店搜索列表_无结果_点击删除条件");
        EventBus.getDefault().post(new FilterEvent(text, 4));
    }

    /**
     * Takes index 0 of the first AreaInfoBean's data list. This relies on the position listener
     * clearing the map once that list empties, so an empty list is never read here.
     */
    private void updatePosShowView() {
        String text = null;
        if (!SearchResultActivity.sBandPosMap.isEmpty()) {
            Iterator<AreaInfoBean> iterator = SearchResultActivity.sBandPosMap.values().iterator();
            if (iterator.hasNext()) {
                text = iterator.next().getData().get(0).getName();
            }
        }
        SenCheUtils.appClickCustomize("酒店搜索列表_无结果_点击删除条件");
        EventBus.getDefault().post(new FilterEvent(text, 3));
    }

    /**
     * Picks the event text by priority: the price name, else the first star level's description,
     * else the first brand key, else null. For example, removing the price chip while two star
     * levels remain posts the first star's description, tagged 2.
     */
    private void updatePriceShowView() {
        String name = null;
        if (SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE") != null) {
            FilterPriceBean filterPriceBean = (FilterPriceBean) SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE");
            name = filterPriceBean.getName();
        } else if (SearchResultActivity.sBrandPriceMap.get("BRAND_STAR") != null) {
            ArrayList<DiamondLevelBean> diamondLevelBeans = (ArrayList<DiamondLevelBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_STAR");
            name = diamondLevelBeans.get(0).getDesc();
        } else if (SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND") != null) {
            Map<String, List<String>> brandBrandBeanList = (Map<String, List<String>>) SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND");
            Iterator<String> iterator = brandBrandBeanList.keySet().iterator();
            if (iterator.hasNext()) {
                name = iterator.next();
            }
        }
        SenCheUtils.appClickCustomize("酒店搜索列表_无结果_点击删除条件");
        EventBus.getDefault().post(new FilterEvent(name, 2));
    }

    /**
     * vHead must already be laid out, since an unmeasured view reports a height of 0 and would
     * collapse the container.
     */
    public void hideYouMayLike(View vHead) {
        mYouMayLike.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mContainer.getLayoutParams();
        layoutParams.height = vHead.getHeight();
        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * 刷新搜索列表显示数据
     */
    public void refreshData() {
        // Clearing first keeps repeated refreshes from duplicating chips.
        mFilterLayout.removeAllViews();
        //刷新价格，钻级，品牌信息
        if (!SearchResultActivity.sBrandPriceMap.isEmpty()) {
            // The casts here assume BRAND_PRICE holds a FilterPriceBean, BRAND_STAR an ArrayList
            // of DiamondLevelBean, and BRAND_BRAND a map keyed by brand name.
            FilterPriceBean beanPrice = (FilterPriceBean) SearchResultActivity.sBrandPriceMap.get("BRAND_PRICE");
            if (beanPrice != null) {
                getFilterShowView(beanPrice.getName()).setListener(searchFilterPriceStr -> {
                    SearchResultActivity.sBrandPriceMap.remove("BRAND_PRICE");
                    updatePriceShowView();
                });
            }

            if (SearchResultActivity.sBrandPriceMap.containsKey("BRAND_STAR")) {
                ArrayList<DiamondLevelBean> beanStar = (ArrayList<DiamondLevelBean>) SearchResultActivity.sBrandPriceMap.get("BRAND_STAR");
                for (int i = 0; i < beanStar.size(); i++) {
                    // The bean is captured at build time, so each chip removes its own entry even
                    // when earlier entries were removed before the next refresh.
                    final DiamondLevelBean star = beanStar.get(i);
                    getFilterShowView(star.getName()).setListener(searchFilterStarStr -> {
                        // Edits the list held in the map and drops the key once empty, so
                        // updatePriceShowView never reads index 0 of an empty star list.
                        beanStar.remove(star);
                        if (beanStar.isEmpty()) {
                            SearchResultActivity.sBrandPriceMap.remove("BRAND_STAR");
                        }
                        updatePriceShowView();
                    });
                }
            }

            // Only the brand names, the map keys, become chips; the value lists are not shown.
            Map<String, List<String>> brandBrandBeanList = (Map<String, List<String>>) SearchResultActivity.sBrandPriceMap.get("BRAND_BRAND");
            if (brandBrandBeanList != null && !brandBrandBeanList.isEmpty()) {
                Iterator<String> iterator = brandBrandBeanList.keySet().iterator();
                while (iterator.hasNext()) {
                    getFilterShowView(iterator.next()).setListener(searchFilterBrandStr -> {
                        // Removes the key equal to the string the chip passes to its listener; the
                        // last removal drops BRAND_BRAND so the priority check stays accurate.
                        brandBrandBeanList.remove(searchFilterBrandStr);
                        if (brandBrandBeanList.isEmpty()) {
                            SearchResultActivity.sBrandPriceMap.remove("BRAND_BRAND");
                        }
                        updatePriceShowView();
                    });
                }
            }
        }

        //刷新位置信息
        if (!SearchResultActivity.sBandPosMap.isEmpty()) {
            // Only the first AreaInfoBean in sBandPosMap produces chips; any further entries are
            // not displayed.
            Iterator<AreaInfoBean> iterator = SearchResultActivity.sBandPosMap.values().iterator();
            if (iterator.hasNext()) {
                List<AreaInfoBean.DataBean> data = iterator.next().getData();
                for (AreaInfoBean.DataBean bean : data) {
                    getFilterShowView(bean.getName()).setListener(s -> {
                        data.remove(bean);
                        if (data.isEmpty()) {
                            // Clears the whole map, not only this entry, once its list is empty.
                            SearchResultActivity.sBandPosMap.clear();
                        }
                        updatePosShowView();
                    });
                }
            }
        }

        //刷新个性化标签信息
        List<String> labelList = new ArrayList<>();
        if (!SearchResultActivity.sPersonFilterMap.isEmpty()) {
            // Each id maps to an ordered map whose keys are label texts; every key gets its own
            // chip.
            Set<Integer> pkIds = SearchResultActivity.sPersonFilterMap.keySet();
            Iterator<Integer> itPkIds = pkIds.iterator();
            while (itPkIds.hasNext()) {
                Integer id = itPkIds.next();
                LinkedHashMap<String, String> label = (LinkedHashMap<String, String>) SearchResultActivity.sPersonFilterMap.get(id);
                Set<String> labelValue = label.keySet();
                Iterator<String> values = labelValue.iterator();
                while (values.hasNext()) {
                    String labelFirst = values.next();
                    FilterShowView itemView = getFilterShowView(labelFirst);
                    labelList.add(labelFirst);
                    itemView.setListener(s -> {
                        // Removes the label from its group and from the shared selection list. An
                        // id whose map becomes empty is dropped, so updatePersonShowView only
                        // reads non-empty inner maps.
                        label.remove(s);
                        HorizonAdapter.sSelectDataList.remove(s);
                        labelList.remove(s);
                        if (label.isEmpty()) {
                            SearchResultActivity.sPersonFilterMap.remove(id);
                        }
                        updatePersonShowView();
                    });
                }
            }
        }

        // Selected labels outside any personal group still get a chip. For example, with labelList
        // ["A"] and selections ["A","C"], only "C" is added here.
        if (!HorizonAdapter.sSelectDataList.isEmpty()) {
            for (String str : HorizonAdapter.sSelectDataList) {
                if (labelList.contains(str)) {
                    continue;
                }
                FilterShowView itemView = getFilterShowView(str);
                itemView.setListener(s -> {
                    HorizonAdapter.sSelectDataList.remove(s);
                    updatePersonShowView();
                });
            }
        }
    }

    /**
     * 刷新玩乐搜索列表显示数据
     */
    public void refreshPlaySearchData(PlayDestCategory playDestCategory) {
        mFilterLayout.removeAllViews();
        PlaySearchHelper playSearchHelper = PlaySearchHelper.getInstance();

        LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> labelfilterCndLinkedHashMap = playSearchHelper.getLabelfilterCndLinkedMap(playDestCategory);
        LinkedHashMap<String, PersonDataBean> labelCndLinkedHashMap = playSearchHelper.getLabelCndLinkedMap(playDestCategory);

        if (labelfilterCndLinkedHashMap != null && !labelfilterCndLinkedHashMap.isEmpty()) {
            Set<Map.Entry<String, PlayFilterBean.SubPersonalizedFilter>> entrySet = labelfilterCndLinkedHashMap.entrySet();
            for (Map.Entry<String, PlayFilterBean.SubPersonalizedFilter> filter : entrySet) {
                final String key = filter.getKey();
                PlayFilterBean.SubPersonalizedFilter subPersonalizedFilter = filter.getValue();
                // Keys without a "-" are skipped, and so are keys whose second segment is "3":
                // "12-7" is shown and "12-3" is not.
                String[] split = key.split("-");
                if (split.length <= 1) continue;
                if (subPersonalizedFilter != null && !String.valueOf(3).equals(split[1])) {
                    getFilterShowView(subPersonalizedFilter.name).setListener(name -> {
                        labelfilterCndLinkedHashMap.remove(key);
                        // The id is everything after the first "-": "12-7" gives 7, while "12-7-9"
                        // gives "7-9", which fails to parse and leaves labelId at 0.
                        String id = key.substring(key.indexOf("-") + 1);
                        int labelId = 0;
                        try {
                            labelId = Integer.valueOf(id);
                        } catch (NumberFormatException e) {
                            // 非数字时按 0 处理
                        }
                        EventBus.getDefault().post(new FilterEvent(name, 0, labelId));
                    });
                }
            }
        }

        if (labelCndLinkedHashMap != null && !labelCndLinkedHashMap.isEmpty()) {
            Set<Map.Entry<String, PersonDataBean>> entrySet = labelCndLinkedHashMap.entrySet();
            for (Map.Entry<String, PersonDataBean> filter : entrySet) {
                final String key = filter.getKey();
                PersonDataBean subPersonalizedFilter = filter.getValue();
                if (subPersonalizedFilter != null) {
                    getFilterShowView(subPersonalizedFilter.getName()).setListener(name -> {
                        labelCndLinkedHashMap.remove(key);
                        String content = name;
                        int type = 0;
                        // If other labels remain, the event is tagged 1 and names the first
                        // remaining label in insertion order. Otherwise it is tagged 0 and names
                        // the removed chip's text; the id is always -1 here.
                        if (!labelCndLinkedHashMap.isEmpty()) {
                            type = 1;
                            Iterator<Map.Entry<String, PersonDataBean>> iterator = labelCndLinkedHashMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, PersonDataBean> next = iterator.next();
                                PersonDataBean dataBean = next.getValue();
                                content = dataBean.getName();
                                break;
                            }
                        }
                        EventBus.getDefault().post(new FilterEvent(content, type, -1));
                    });
                }
            }
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the label's space, so the header height does not change with
     * the hotel count.
     */
    public void setMayLikeShow(int hotelCount) {
        mYouMayLike.setVisibility(hotelCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Undoes hideYouMayLike by showing the label and letting the container size to its content
     * again.
     */
    public void showYouMayLike() {
        mYouMayLike.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContainer.setLayoutParams(layoutParams);
    }
}
