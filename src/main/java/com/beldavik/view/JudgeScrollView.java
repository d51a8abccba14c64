package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 判断滑动事件
 */
public class JudgeScrollView extends ScrollView {

    private float xDistance, yDistance, xLast, yLast;
    private int scaledTouchSlop;

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public JudgeScrollView(Context context) {
        super(context, null);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public JudgeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean isNeedScroll = true;
    private ScrollViewListener scrollViewListener = null;

    public JudgeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        scaledTouchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //父控件是否需要拦截事件
            case MotionEvent.ACTION_DOWN:
                yDistance = xDistance = 0F;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (xDistance >= yDistance) {
                    return false;
                }

                if (yDistance < scaledTouchSlop) {
                    return false;
                }
                return isNeedScroll;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 用于修改是否禁止滑动
     */
    public void setNeedScroll(boolean needScroll) {
        isNeedScroll = needScroll;
    }

    /**
     * 设置滑动接口
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // 回调
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
