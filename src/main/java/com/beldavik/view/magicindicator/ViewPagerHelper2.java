/*
 * Relays page-change callbacks from a pager to an indicator. There is one variant for each
 * pairing: NoPreloadViewPager with this package's MagicIndicator, NoPreloadViewPager with the
 * net.lucode MagicIndicator, and a plain ViewPager with this package's MagicIndicator. Each
 * relayed callback forwards its arguments unchanged.
 */
package com.beldavik.view.magicindicator;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.view.viewpager.NoPreloadViewPager;

public class ViewPagerHelper2 {
    /**
     * 绑定ViewPager和ViewPagerIndicator
     *
     * @param magicIndicator MagicIndicator
     * @param viewPager      ViewPager
     */
    public static void bind(final MagicIndicator magicIndicator, NoPreloadViewPager viewPager) {
        // The NoPreloadViewPager binding goes through setOnPageChangeListener, unlike the
        // add-style call used for a plain ViewPager below.
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }

    /**
     * Same relay as bind, but the target is the MagicIndicator from the net.lucode library rather
     * than this package's class.
     */
    public static void bindNet(final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, NoPreloadViewPager viewPager) {
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }

    /**
     * 绑定普通的ViewPager
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The same as ViewPagerHelper.bind: it adds a listener, so binding twice relays every
        // event twice.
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
