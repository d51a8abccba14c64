package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;

/**
 * SuperRecyclerView默认的下拉刷新头：逐帧动画图片随下拉变化，刷新时保持54dp高度并播放动画。
 */
public class LvyAnimRefreshHeader extends LvyAnimRefreshContentHeader {

    public LvyAnimRefreshHeader(Context context) {
        // The two-argument constructor sets the 54dp pull distance that picks the frames.
        super(context, null);
        // The header stays open at the same 54dp while refreshing; a pull of at least that much
        // starts a refresh.
        contentHeight = dipToPx(context, 54);
    }
}
