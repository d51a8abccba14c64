/*
 * Builds the home screen as a stack of header views on an EmptyAdapter, one per template in the
 * home data, and keeps the pending-payment countdown current. setData clears old headers, inflates
 * and tags a layout for each known template type, hands it to that type's binder and appends a
 * footer. updatePayTime later finds the pay-order view by its tag and asks its pager adapter to
 * refresh. setData must run before updatePayTime, which reads the adapter that setData stores.
 */
package com.beldavik.module.explore.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.HomeDataBean;
import com.beldavik.module.destination.adapter.EmptyAdapter;
import com.beldavik.module.explore.template.adapter.WaitPayOrderAdapter;
import com.beldavik.module.explore.template.binder.BrandBinder;
import com.beldavik.module.explore.template.binder.CityHotelBinder;
import com.beldavik.module.explore.template.binder.DiscountBinder;
import com.beldavik.module.explore.template.binder.FlowerPlayBinder;
import com.beldavik.module.explore.template.binder.MeetHotelBinder;
import com.beldavik.module.explore.template.binder.NewHotelBinder;
import com.beldavik.module.explore.template.binder.SearchBinder;
import com.beldavik.module.explore.template.binder.ViewpagerBinder;
import com.beldavik.module.explore.template.binder.WaitPayBinder;
import com.beldavik.module.explore.template.model.BrandTemplate;
import com.beldavik.module.explore.template.model.CityExploreTemplate;
import com.beldavik.module.explore.template.model.CityHotelTemplate;
import com.beldavik.module.explore.template.model.DiscountTemplate;
import com.beldavik.module.explore.template.model.NewHotelTemplate;
import com.beldavik.module.explore.template.model.SearchTemplate;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.module.explore.template.model.TimeAccompanyTemplate;
import com.beldavik.module.explore.template.model.WaitPayOrderTemplate;
import com.beldavik.module.explore.template.model.WildLifeTemplate;

import java.util.List;

public class HotelManager {

    /**
     * Handed to WaitPayBinder along with the server and request times; this class never calls it
     * itself.
     */
    public interface IStartTimeLoopListener {
        void onStartTimeLoop();

    }

    private HomeDataBean mHomeDataBean;
    public Context mContext;
    public IStartTimeLoopListener mTimeLoopListener;
    /**
     * Set by setData and read by updatePayTime.
     */
    EmptyAdapter adapter;

    public HotelManager(Context context, IStartTimeLoopListener l) {
        mContext = context;
        mTimeLoopListener = l;
    }

    /**
     * Removes every header child after the first, so child 0 survives refreshes; e.g. with four
     * children, indexes 1 to 3 go and one remains.
     */
    public void removeAllItem(EmptyAdapter adapter) {
        if (adapter.getHeaderLayout().getChildCount() > 1) {
            while (adapter.getHeaderLayout().getChildCount() > 1) {
                adapter.getHeaderLayout().removeViewAt(1);
            }
        }
    }
    public void setData(HomeDataBean homeData, EmptyAdapter adapter) {
        removeAllItem(adapter);
        this.adapter = adapter;
        this.mHomeDataBean = homeData;
        // Templates are laid out in list order, each becoming at most one header view.
        List<Template> templates = mHomeDataBean.modules.templates;
        for (int i = 0; i < templates.size(); i++) {
            Template template = templates.get(i);
            View view = null;
            // The module type picks both the layout and the cast; a template whose class does not
            // match its type fails with ClassCastException.
            switch (template.module.type) {
                case Template.TEMPLATE_ID_CITY_EXPLORE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_viewpager, null);
                    // The type is stored as the tag so updatePayTime can find this view later.
                    view.setTag(template.module.type);
                    ViewpagerBinder.binderLayout(mContext, view, (CityExploreTemplate) template);
                    break;
                case Template.TEMPLATE_ID_NEW_HOTEL:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_new_hotel, null);
                    view.setTag(template.module.type);
                    NewHotelBinder.binderLayout(mContext, view, (NewHotelTemplate) template);
                    break;
                case Template.TEMPLATE_ID_DISCOUNT:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_discount, null);
                    view.setTag(template.module.type);
                    DiscountBinder.binderLayout(mContext, view, (DiscountTemplate) template);
                    break;
                case Template.TEMPLATE_CITY_HOTEL:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_city_hotel, null);
                    view.setTag(template.module.type);
                    CityHotelBinder.binderLayout(mContext, view, (CityHotelTemplate) template);
                    break;
                case Template.TEMPLATE_ID_TIME_ACCOMPANY:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_meet_hotel, null);
                    view.setTag(template.module.type);
                    MeetHotelBinder.binderLayout(mContext, view, (TimeAccompanyTemplate) template);
                    break;
                case Template.TEMPLATE_ID_FLOWER_PLAY:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_flower_play, null);
                    view.setTag(template.module.type);
                    FlowerPlayBinder.binderLayout(mContext, view, (WildLifeTemplate) template);
                    break;
                case Template.TEMPLATE_ID_BRAND:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_brand, null);
                    view.setTag(template.module.type);
                    BrandBinder.binderLayout(mContext, view, (BrandTemplate) template);
                    break;
                case Template.TEMPLATE_ID_SEARCH:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_search, null);
                    view.setTag(template.module.type);
                    SearchBinder.binderLayout(mContext, view, (SearchTemplate) template);
                    break;
                case Template.TEMPLATE_PAY_ORDER:
                    view = LayoutInflater.from(mContext).inflate(R.layout.template_wait_pay, null);
                    view.setTag(template.module.type);
                    WaitPayBinder.binderLayout(mContext,
                            view,
                            mTimeLoopListener,
                            homeData.serverTime,
                            homeData.requestTime,
                            (WaitPayOrderTemplate) template);
                    break;
                // Unrecognised types get no view and are skipped.
                default:
                    break;
            }
            if (view != null) {
                adapter.addHeaderView(view);
            }

        }
        // The footer is appended as the last header after all templates, even when the list is
        // empty.
        View footView = LayoutInflater.from(mContext).inflate(R.layout.view_home_foot_view, null);
        adapter.addHeaderView(footView);
        adapter.notifyDataSetChanged();

    }

    public boolean updatePayTime() {
        int childCount = adapter.getHeaderLayout().getChildCount();
        ViewPager viewPager = null;
        for (int i = 0; i < childCount; i++) {
            View view = adapter.getHeaderLayout().getChildAt(i);
            // The tag is the boxed int type set in setData; views without a tag, like the footer,
            // are skipped, and the first pay-order view found wins.
            if (view.getTag() != null && (int) view.getTag() == Template.TEMPLATE_PAY_ORDER) {
                viewPager = view.findViewById(R.id.wait_pay_viewpager);
                break;
            }
        }

        if (viewPager != null && viewPager.getAdapter() != null) {
            // Returns whatever the pager adapter reports; false when there is no pay-order view or
            // its pager has no adapter.
            return ((WaitPayOrderAdapter) viewPager.getAdapter()).updateTimeInfo();
        }
        return false;
    }
}
