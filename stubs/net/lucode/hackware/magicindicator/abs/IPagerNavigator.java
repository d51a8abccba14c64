// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central: only the members the app calls.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator drives: page events from the bound ViewPager. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
