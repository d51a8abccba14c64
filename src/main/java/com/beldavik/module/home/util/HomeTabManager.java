/*
 * Turns a flat list of advert elements into at most five tab beans plus an optional bar
 * background, kept in one process-wide instance. setTabData rebuilds all of this on each call, and
 * the getters return the results; the tab list they return is the live internal list.
 */
package com.beldavik.module.home.util;

import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.model.home.HomeTabBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the server-defined bottom tab images (advert code A0000000001). The elements, taken in
 * orderNum order, come in pairs per tab (selected image, then unselected image) for the five
 * tabs; an eleventh element, when present, is the background image of the tab bar.
 */
public class HomeTabManager {
    private static final int TAB_COUNT = 5;

    private static volatile HomeTabManager sInstance;

    private final List<HomeTabBean> mHomeTabBeans = new ArrayList<>();
    private String mBottomBg;

    private HomeTabManager() {
    }

    /**
     * Double-checked locking. sInstance is volatile, so no thread sees a partly constructed
     * instance.
     */
    public static HomeTabManager getInstance() {
        if (sInstance == null) {
            synchronized (HomeTabManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeTabManager();
                }
            }
        }
        return sInstance;
    }

    public void setTabData(List<HomeBannerBean.ElementsBean> elements) {
        // State is cleared before the null check, so a null list leaves no tabs and no background.
        mHomeTabBeans.clear();
        mBottomBg = null;
        if (elements == null) {
            return;
        }
        List<HomeBannerBean.ElementsBean> sorted = new ArrayList<>(elements);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getOrderNum(), b.getOrderNum()));
        // A trailing unpaired element is skipped. With 7 elements, the pairs (0,1), (2,3) and
        // (4,5) make three tabs and element 6 is unused. The loop also stops once five tabs exist.
        for (int i = 0; i + 1 < sorted.size() && mHomeTabBeans.size() < TAB_COUNT; i += 2) {
            HomeBannerBean.ElementsBean selected = sorted.get(i);
            HomeBannerBean.ElementsBean unselected = sorted.get(i + 1);
            HomeTabBean bean = new HomeTabBean();
            bean.setTabSeclectBg(selected.getImgUrl());
            bean.setTabSeclectText(selected.getText());
            bean.setTabSeclectColor(selected.getColor());
            bean.setTabUnSeclectBg(unselected.getImgUrl());
            bean.setTabUnSeclectText(unselected.getText());
            bean.setTabUnSeclectColor(unselected.getColor());
            mHomeTabBeans.add(bean);
        }
        // Index 10 is read only when at least 11 elements exist. Elements beyond index 10 are
        // ignored.
        if (sorted.size() > TAB_COUNT * 2) {
            mBottomBg = sorted.get(TAB_COUNT * 2).getImgUrl();
        }
    }

    public List<HomeTabBean> getHomeTabBean() {
        // Returns the internal list itself, so callers see the next setTabData clear and refill
        // it.
        return mHomeTabBeans;
    }

    public String getBottomBg() {
        return mBottomBg;
    }
}
