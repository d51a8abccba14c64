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

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Load-more footer: a spinner while loading and a line of text ("上拉加载更多", "正在加载...",
 * "没有更多了").
 */
public class SmartRefreshFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar mProgressBar;
    private final TextView mTitleText;
    private boolean mNoMoreData;

    public SmartRefreshFooter(Context context) {
        this(context, null);
    }

    public SmartRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = UIsUtils.dipToPx(14);
        setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context);
        int size = UIsUtils.dipToPx(18);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = UIsUtils.dipToPx(8);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, progressParams);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleText.setTextColor(Color.parseColor("#FF999999"));
        mTitleText.setText("上拉加载更多");
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterBgColor(int color) {
        setBackgroundColor(color);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mProgressBar.setVisibility(GONE);
                mTitleText.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                break;
            case Loading:
                mProgressBar.setVisibility(VISIBLE);
                mTitleText.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressBar.setVisibility(GONE);
        if (!mNoMoreData) {
            mTitleText.setText(success ? "上拉加载更多" : "加载失败");
        }
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mProgressBar.setVisibility(GONE);
        mTitleText.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        return true;
    }
}
