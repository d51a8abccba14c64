/*
 * Scrolls the hotel detail screen once the room type view has laid out, so the view keyed by
 * mLayoutId sits under the fixed header rows, then clears that key.
 */
package com.beldavik.module.explore.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.beldavik.util.SizeUtils;

/**
 * 全局ViewTree布局监听器
 */
class RoomTypeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HotelDetailActivity activity;

    RoomTypeLayoutListener(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View view = activity.mRoomTypeView.getLayoutIdViewAt(activity.mLayoutId);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            activity.mScrollView.post(() -> {
                // Stops any earlier fling first, since a running fling would move the view past
                // the target.
                activity.mScrollView.fling(0);//防止上次的fling影响本次
                // The offset is 81+51+23.5=155.5dp of header height above the target view.
                activity.mScrollView.smoothScrollBy(0, location[1] - SizeUtils.dp2px(81) - SizeUtils
                        .dp2px(51) - SizeUtils.dp2px(23.5f));
                activity.mLayoutId = "";
            });
        }
        // Removed after its first call, even if no matching view was found.
        activity.mRoomTypeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
