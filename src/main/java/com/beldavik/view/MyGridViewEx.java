package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.beldavik.module.hotel.widget.MyGridView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SizeUtils;

/**
 * 手指移动很小时，阻止外层父控件拦截触摸事件
 */
public class MyGridViewEx extends MyGridView {

	public MyGridViewEx(Context context) {
		super(context);
	}

	public MyGridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	float downX;
	float downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_UP:// 手指抬起时恢复父控件拦截
			getParent().getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();

			float absX = Math.abs(moveX - downX);
			float absY = Math.abs(moveY - downY);

			if (absX < SizeUtils.dp2px(3.0F) && absY < SizeUtils.dp2px(3.0F)) {// 误差在 3dp 内，仍然将事件交给自身
				LogUtils.d("requestDisallowInterceptTouchEvent");
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
