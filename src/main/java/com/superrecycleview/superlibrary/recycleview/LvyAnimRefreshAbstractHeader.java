package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 下拉刷新头部的抽象类，用于头部显示与用户操作的反馈功能
 */
public abstract class LvyAnimRefreshAbstractHeader extends LinearLayout implements
		BaseRefreshHeader {
	// 内容区View
	protected LinearLayout headerLayout;
	// 内容区View的高度
	protected int contentHeight;

	// 正常状态
	public final static int STATE_NORMAL = 0;
	// 释放刷新
	public final static int STATE_READY = 1;
	// 正在刷新状态
	public final static int STATE_REFRESHING = 2;
	// 完成刷新
	public final static int STATE_REFRESHING_COMPLETE = 3;
	// 当前刷新状态
	protected int state = STATE_NORMAL;


	/**
	 * Set by subclasses; the image that shows pull progress and the refresh animation.
	 */
	protected ImageView refreshImage;


	/**
	 * This constructor leaves contentHeight at 0 until a subclass measures its content.
	 */
	public LvyAnimRefreshAbstractHeader(Context context) {
		super(context);
	}

	/**
	 * Layout inflation goes through this constructor; the subclass does its own setup after it.
	 */
	public LvyAnimRefreshAbstractHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 获取当前刷新状态
	 *
	 * @return 刷新状态
	 */
	public abstract int getState();

	/**
	 * 设置刷新状态
	 *
	 * @param state
	 *            刷新状态
	 */
	public abstract void setState(int state);

	/**
	 * 得到可见高度
	 *
	 * @return 可见高度
	 */
	public abstract int getVisibleHeight();

	/**
	 * 设置可见高度
	 *
	 * @param height
	 *            可见高度
	 */
	public abstract void setVisibleHeight(int height);

	/**
	 * 设置进度条样式
	 *
	 * @param style
	 *            进度条样式
	 */
	public abstract void setProgressStyle(int style);

}
