package com.beldavik.view.header;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.beldavik.view.UIsUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull header of the hotel detail page (the "second floor" guide above it). While it is pulled,
 * the page's top bar fades out and the header background fades in; when the second floor opens
 * the top bar is hidden, and it comes back when the page returns to rest.
 */
public class HotelDetailHeader extends FrameLayout implements RefreshHeader {
    private View mTopView;
    private View mHeaderBgView;

    public HotelDetailHeader(Context context) {
        super(context);
        setMinimumHeight(UIsUtils.dipToPx(60));
    }

    /**
     * @param topView      the page's top bar
     * @param headerBgView the background shown behind the pulled header
     */
    public void setHeaderView(View topView, View headerBgView) {
        mTopView = topView;
        mHeaderBgView = headerBgView;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        float p = Math.max(0f, Math.min(1f, percent));
        if (mTopView != null) {
            mTopView.setAlpha(1f - p);
        }
        if (mHeaderBgView != null) {
            mHeaderBgView.setAlpha(p);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mTopView == null) {
            return;
        }
        if (newState == RefreshState.TwoLevel) {
            mTopView.setVisibility(GONE);
        } else if (newState == RefreshState.None) {
            mTopView.setVisibility(VISIBLE);
            mTopView.setAlpha(1f);
            if (mHeaderBgView != null) {
                mHeaderBgView.setAlpha(0f);
            }
        }
    }
}
