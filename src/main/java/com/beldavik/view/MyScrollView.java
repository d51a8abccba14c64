package com.beldavik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    /**
     * 主要是用在用户手指离开MyScrollView，MyScrollView还在继续滑动，我们用来保存Y的距离，然后做比较
     */
    private int lastScrollY;
    private WeakHandler mWeakHandler = new WeakHandler(this);

    public MyScrollView(Context context) {
        super(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mWeakHandler.sendMessageDelayed(mWeakHandler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private static class WeakHandler extends Handler {
        private WeakReference<MyScrollView> mWeakHandler;

        WeakHandler(MyScrollView myScrollView) {
            mWeakHandler = new WeakReference<MyScrollView>(myScrollView);
        }

        public void handleMessage(Message msg) {
            MyScrollView myScrollView = mWeakHandler.get();
            if (myScrollView == null) {
                return;
            }

            int scrollY = myScrollView.getScrollY();
            if (myScrollView.lastScrollY != scrollY) {
                //说明还没有停止滑动
                myScrollView.lastScrollY = scrollY;
                //5毫秒后再检查一次
                sendMessageDelayed(obtainMessage(), 5);
            }
            if (myScrollView.onScrollListener != null) {
                myScrollView.onScrollListener.onScroll(scrollY);
            }
        }
    }

    /**
     * 设置监听
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 回调接口
     */
    public interface OnScrollListener {
        /**
         * 在滑动时回调的方法
         *
         * @param scrollY 当前滑动的距离
         */
        void onScroll(int scrollY);
    }
}
