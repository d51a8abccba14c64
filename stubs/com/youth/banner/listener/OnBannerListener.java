// Stand-in for Banner 1.4 (com.youth.banner), not served by Maven Central: only the members the app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** @param position zero-based index into the list given to setImages */
    void OnBannerClick(int position);
}
