/*
 * Relays the three page-change callbacks of a ViewPager to a MagicIndicator. It uses
 * addOnPageChangeListener, so the pager's other listeners stay in place. Each call adds another
 * listener, so binding the same pair twice delivers every event twice.
 */
package com.beldavik.view.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    /*
     * 绑定ViewPager和ViewPagerIndicator
     * @param magicIndicator     MagicIndicator
     * @param viewPager          ViewPager
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
