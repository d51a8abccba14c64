/*
 * Builds the tabs of a horizontal discount picker. Each ViewPager page is a card showing one entry
 * of DiscountTemplate.items, and getPageWidth sizes the cards so that two or three fit side by
 * side. The selected index is kept in mSelectPosition. instantiateItem reads it when building a
 * card, and the click handler rewrites it and then restyles every child of the held ViewPager. A
 * click on a different card logs analytics events, updates the styling in place and then passes
 * the new index to the DiscountTitleChangeListener, if one is set. Each card view is its own page
 * key: instantiateItem adds it and destroyItem removes it.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.DiscountTemplate;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class DiscountTitleAdapter extends PagerAdapter {
    private Context mContext;
    private DiscountTemplate mDiscountTemplate;
    /**
     * Starts at 0, so the first card is drawn as selected before any click. getSelectPosition
     * exposes it.
     */
    private int mSelectPosition = 0;
    /**
     * Used only by the click handler to restyle pages already on screen. It may be null, and then
     * only cards built later show the new selection.
     */
    private ViewPager mViewPager;

    public DiscountTitleAdapter(Context mContext, DiscountTemplate mDiscountTemplate, ViewPager mViewPager) {
        this.mDiscountTemplate = mDiscountTemplate;
        this.mContext = mContext;
        this.mViewPager = mViewPager;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container by hand
        // below and returned as the page key.
        View newView = LayoutInflater.from(mContext).inflate(R.layout.item_discount_title, container, false);
        LinearLayout linearLayout = newView.findViewById(R.id.ll_container);
        TextView titleTv = newView.findViewById(R.id.tv_title);
        final TextView discountTv = newView.findViewById(R.id.tv_discount);
        titleTv.setText(mDiscountTemplate.items.get(position).name);
        discountTv.setText(mDiscountTemplate.items.get(position).desc);
        // Exactly two items use the discount2 backgrounds; any other count, including one or
        // three, uses the discount3 set. The selected card gets white text and the others c555555.
        if (getCount() == 2) {
            if (position == mSelectPosition) {
                titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                discountTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount2_bg));
            } else {
                titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                discountTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount2_bg_unselect));
            }
        } else {
            if (position == mSelectPosition) {
                titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                discountTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount3_bg));
            } else {
                titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                discountTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount3_bg_unselect));
            }
        }
        addSensorsData(newView);
        initAction(newView, position);
        container.addView(newView);
        return newView;
    }

    /**
     * Attaches a model_name property to the card through SensorsDataAPI.setViewProperties. A
     * JSONException or any other failure is printed, and the card is still shown.
     */
    private static void addSensorsData(View view) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", "优惠促销");
            SensorsDataAPI.sharedInstance(view.getContext()).setViewProperties(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAction(View view, final int position) {
        view.setOnClickListener(v -> {
            // Clicking the card that is already selected only records the click. No events fire
            // and the listener is not called.
            if (mSelectPosition == position) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mSelectPosition = position;
            int type = mDiscountTemplate.items.get(position).type;
            // Types 1, 2, 3 and 5 each log their own MobclickAgent event. Type 4 or any other
            // value logs none, but the steps below still run.
            switch (type) {
                case 1:
                    // 早订优惠
                    MobclickAgent.onEvent(mContext, "Hotel_Promotion_ZaoDingYouHui.Click");
                    break;
                case 2:
                    // 连住优惠
                    MobclickAgent.onEvent(mContext, "Hotel_Promotion_LianZhuYouHui.Click");
                    break;
                case 3:
                    // 限时特惠
                    MobclickAgent.onEvent(mContext, "Hotel_Promotion_XianShiTeHui.Click");
                    break;
                case 5:
                    // 天天特价
                    MobclickAgent.onEvent(mContext, "Hotel_Promotion_TianTianTeJia.Click");
                    break;
            }
            SenCheUtils.appClickCustomize("酒店首页_促销模块_点击" + mDiscountTemplate.items.get(position).name + "tab");
            // Restyles the live children in place instead of rebuilding the pages, treating child
            // index i as the page position. Every child whose index differs from the clicked
            // position gets the unselected look.
            if (mViewPager != null) {
                int childCount = mViewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View viewLine = mViewPager.getChildAt(i);
                    LinearLayout linearLayout = viewLine.findViewById(R.id.ll_container);
                    TextView titleTv = viewLine.findViewById(R.id.tv_title);
                    TextView discountTv = viewLine.findViewById(R.id.tv_discount);
                    if (position == i) {
                        titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        discountTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        if (getCount() == 2) {
                            linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount2_bg));
                        } else {
                            linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount3_bg));
                        }
                    } else {
                        titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                        discountTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                        if (getCount() == 2) {
                            linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount2_bg_unselect));
                        } else {
                            linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_discount3_bg_unselect));
                        }
                    }
                }
            }
            // Called after the restyling, so the listener receives the newly stored index once the
            // cards already show it.
            if (titleChangeListener != null) {
                titleChangeListener.onTitleChange(mSelectPosition);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // A null template yields no pages; otherwise there is one page per item.
        return mDiscountTemplate == null ? 0 : mDiscountTemplate.items.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Returns each card's share of the pager width, taking that width as the screen minus 48dp
        // and leaving 10dp per gap between cards. Example: with a 1080px screen where dp2px gives
        // 144 for 48 and 30 for 10, two cards get (936 - 30) / 2 / 936 ≈ 0.484 each. Three cards
        // get (936 - 60) / 3 / 936 ≈ 0.312 each.
        if (getCount() == 2) {
            return (((UIsUtils.getScreenWidth() - SizeUtils.dp2px(48)) - SizeUtils.dp2px(10)) * 1F / 2F) / (UIsUtils.getScreenWidth() - SizeUtils.dp2px(48));
        } else {
            return (((UIsUtils.getScreenWidth() - SizeUtils.dp2px(48)) - SizeUtils.dp2px(20)) * 1F / 3F) / (UIsUtils.getScreenWidth() - SizeUtils.dp2px(48));
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added, since that view is the page key.
        container.removeView((View) object);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    private DiscountTitleChangeListener titleChangeListener;

    public void setDiscountTitleChangeListener(DiscountTitleChangeListener titleChangeListener) {
        this.titleChangeListener = titleChangeListener;
    }

    /**
     * Receives the index of a newly chosen card. It is not called when the current card is clicked
     * again.
     */
    public interface DiscountTitleChangeListener {
        void onTitleChange(int position);
    }

}
