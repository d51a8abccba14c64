package com.beldavik.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.beldavik.view.UIsUtils;

/**
 * Supplies the titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    /**
     * Width the titles are laid out in; the navigator sets it, the screen width until then.
     */
    private int mNavigatorWidth = UIsUtils.getScreenWidth();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Width in pixels the title at this index needs, used to decide whether all titles fit.
     */
    public abstract int getTitleWidth(int index);

    public int getNavigatorWidth() {
        return mNavigatorWidth;
    }

    public void setNavigatorWidth(int navigatorWidth) {
        mNavigatorWidth = navigatorWidth;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
