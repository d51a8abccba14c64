// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), not served by Maven Central: only the members the app calls.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder<?>> {
    VH createViewHolder();
}
