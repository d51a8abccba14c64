// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), not served by Maven Central: only the members the app calls.
package com.zhpan.bannerview.holder;

import android.view.View;

/** Makes and fills one banner page. */
public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
