package com.beldavik.view.magicindicator.abs;

/**
 * Content of a MagicIndicator: receives the pager's scroll events and is told when it is added to
 * or removed from the indicator.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called once the navigator has been added to the MagicIndicator.
     */
    void onAttachToMagicIndicator();

    /**
     * Called before the navigator is replaced by another one.
     */
    void onDetachFromMagicIndicator();

    /**
     * The titles or their count changed.
     */
    void notifyDataSetChanged();
}
