package com.beldavik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-to-refresh header: a spinner and a line of text that follows the pull ("下拉刷新",
 * "释放立即刷新", "正在刷新..."). A move listener hears when the header starts and stops being
 * pulled out.
 */
public class SmartRefreshHeader extends LinearLayout implements RefreshHeader {
    protected final ProgressBar mProgressBar;
    protected final TextView mTitleText;
    private OnHeadMoveListener mHeadMoveListener;
    private boolean mMoving;

    public SmartRefreshHeader(Context context) {
        this(context, null);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = UIsUtils.dipToPx(16);
        setPadding(0, padding, 0, padding);
        setMinimumHeight(UIsUtils.dipToPx(60));

        mProgressBar = new ProgressBar(context);
        int size = UIsUtils.dipToPx(20);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = UIsUtils.dipToPx(8);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, progressParams);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleText.setTextColor(Color.parseColor("#FF999999"));
        mTitleText.setText("下拉刷新");
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmHeadMoveListener(OnHeadMoveListener headMoveListener) {
        mHeadMoveListener = headMoveListener;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        boolean moving = offset > 0;
        if (moving != mMoving) {
            mMoving = moving;
            if (mHeadMoveListener != null) {
                mHeadMoveListener.onHeadMove(moving);
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgressBar.setVisibility(GONE);
                mTitleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                break;
            case Refreshing:
                mProgressBar.setVisibility(VISIBLE);
                mTitleText.setText("正在刷新...");
                break;
            case RefreshFinish:
                mProgressBar.setVisibility(GONE);
                mTitleText.setText("刷新完成");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressBar.setVisibility(GONE);
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }

    public interface OnHeadMoveListener {
        /**
         * @param isMove true once the header is pulled out, false when it is back in
         */
        void onHeadMove(boolean isMove);
    }
}
