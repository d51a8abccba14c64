/*
 * Implements a pull-to-refresh header that grows with the user's drag and shows a pull frame
 * chosen by drag distance. While refreshing, it plays a frame animation. onMove resizes the inner
 * headerLayout through setVisibleHeight, so the visible height lives only in that layout's params
 * height. On release, releaseAction compares that height with contentHeight, measured once in
 * initView, and animates either to contentHeight to hold the header open or to 0. refreshComplete
 * waits two seconds, sets the complete state and calls reset, which scrolls to zero and returns
 * the state to normal 500 ms later.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.superrecycleview.superlibrary.R;
import com.superrecycleview.superlibrary.utils.WeakHandler;

/**
 * 默认的下拉刷新
 */
public class LvyAnimRefreshContentHeader extends LvyAnimRefreshAbstractHeader {

	/**
	 * Pull distance over which the frame images play; both constructors set it.
	 */
	private int mHeight;

	/**
	 * dip转为PX
	 */
	public static int dipToPx(Context context, int dip) {
		// Rounds to the nearest pixel, e.g. 54 dip at density 2.75 gives 148.5 + 0.5 = 149.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Pull pixels per frame image; with mHeight 108 and 27 frames this is 4.0.
	 */
	private float mPerHeight;

	/**
	 * Sets mHeight and mPerHeight the same way as the two-argument constructor.
	 */
	public LvyAnimRefreshContentHeader(Context context) {
		super(context);
		mHeight = dipToPx(context, 54);
		// mDefaultRs is already filled here, because instance initializers run after super() and
		// before the rest of the constructor body.
		mPerHeight = (float) (1.0 * mHeight / mDefaultRs.length);
		initView();
	}

	public LvyAnimRefreshContentHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeight = dipToPx(context, 54);
		mPerHeight = (float) (1.0 * mHeight / mDefaultRs.length);
		initView();
	}

	private int[] mDefaultRs = {
			R.drawable.ic_load_pull_yellow_00, R.drawable.ic_load_pull_yellow_01,
			R.drawable.ic_load_pull_yellow_02, R.drawable.ic_load_pull_yellow_03,
			R.drawable.ic_load_pull_yellow_04, R.drawable.ic_load_pull_yellow_05,
			R.drawable.ic_load_pull_yellow_06, R.drawable.ic_load_pull_yellow_07,
			R.drawable.ic_load_pull_yellow_08, R.drawable.ic_load_pull_yellow_09,
			R.drawable.ic_load_pull_yellow_10, R.drawable.ic_load_pull_yellow_11,
			R.drawable.ic_load_pull_yellow_12, R.drawable.ic_load_pull_yellow_13,
			R.drawable.ic_load_pull_yellow_14, R.drawable.ic_load_pull_yellow_15,
			R.drawable.ic_load_pull_yellow_16, R.drawable.ic_load_pull_yellow_17,
			R.drawable.ic_load_pull_yellow_18, R.drawable.ic_load_pull_yellow_19,
			R.drawable.ic_load_pull_yellow_20, R.drawable.ic_load_pull_yellow_21,
			R.drawable.ic_load_pull_yellow_22, R.drawable.ic_load_pull_yellow_23,
			R.drawable.ic_load_pull_yellow_24, R.drawable.ic_load_pull_yellow_25,
			R.drawable.ic_load_pull_yellow_26
	};

	/**
	 * 初始化
	 */
	private void initView() {
		// 初始情况，设置下拉刷新view高度为0
		headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.lvy_anim_listview_content_header, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,0,0,0);
		setLayoutParams(lp);
		setPadding(0, 0, 0, 0);

		// Added with height 0 so the header starts hidden; this child's layout params height is
		// what getVisibleHeight reads.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				0));
		// Bottom gravity keeps the content pinned to the lower edge as the header grows.
		setGravity(Gravity.BOTTOM);

		// 刷新图片
		refreshImage = (ImageView) findViewById(R.id.lvy_header_refresh_img);

		int w = LayoutParams.WRAP_CONTENT;
		int h = LayoutParams.WRAP_CONTENT;
		measure(w, h);
		// contentHeight becomes the release threshold in releaseAction and the height held while
		// refreshing.
		contentHeight = getMeasuredHeight();
	}

	/**
	 * 下拉刷新图片--下拉状态变化
	 * @param heiht 当前下拉高度
	 */
	private void onDragImgChangeState(int heiht) {
		// A drag at or past mHeight shows the first frame instead of indexing past the array.
		if (heiht >= mHeight) {
			refreshImage.setBackgroundResource(mDefaultRs[0]);
			return;
		}

		// For example, a height of 50 with mPerHeight 4.0 gives frame 12; a negative height gives
		// a negative index, which the range check skips.
		int position = (int) (heiht / mPerHeight);
		if (position < mDefaultRs.length && position >= 0) {
			if (refreshImage != null) {
				refreshImage.setBackgroundResource(mDefaultRs[position]);
			}
		}
	}

	/**
	 * 暂停下拉刷新动画
	 */
	private void pauseAnim() {
		// 这里为第一张图片布局
		refreshImage.setBackgroundResource(R.drawable.ic_load_pull_yellow_00);
	}

	/**
	 * 平滑滚动到特定的高度
	 */
	private void smoothScrollTo(int destHeight) {
		// Animates from the current layout height, and each update writes the value back through
		// setVisibleHeight.
		ValueAnimator animator = ValueAnimator
				.ofInt(getVisibleHeight(), destHeight);
		animator.setDuration(300).start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setVisibleHeight((int) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/**
	 * 开始下拉刷新动画
	 */
	private void startAnim() {
		// 刷新样式
		refreshImage.setBackgroundResource(R.drawable.bg_refresh_content_anim);
		// 获取样式
		AnimationDrawable drawable = (AnimationDrawable) refreshImage
				.getBackground();
		// 开始刷新
		drawable.start();
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getVisibleHeight() {
		LayoutParams lp = (LayoutParams) headerLayout
				.getLayoutParams();
		return lp.height;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	@Override
	public void onMove(float delta) {
		// An upward drag is ignored while the header is fully hidden, so normal list scrolling
		// does not touch it.
		if (getVisibleHeight() > 0 || delta > 0) {
			setVisibleHeight((int) delta + getVisibleHeight());
			// 在释放刷新之前变化
			if (state < STATE_READY) {
				onDragImgChangeState((int) delta + getVisibleHeight());
			}
		}
	}

	@Override
	public void refreshComplete() {
		// 等待两秒方便用户能看见
        WeakHandler mWeakHandler = new WeakHandler();
		mWeakHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(STATE_REFRESHING_COMPLETE);
				reset();
			}
		}, 2000);
	}

	@Override
	public boolean releaseAction() {
		boolean isOnRefresh = false;
		int height = getVisibleHeight();
		// With contentHeight 100, a height of 120 starts a refresh and holds at 100, while a
		// height of 60 scrolls back to 0.
		if (height == 0) // not visible.
			isOnRefresh = false;
		else if (height >= contentHeight) {
			isOnRefresh = true;
		}

		if (isOnRefresh && state != STATE_REFRESHING) {
			//更新状态
			setState(STATE_REFRESHING);
		}

		int destHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the height.

		if (state == STATE_REFRESHING && height < contentHeight) {
			isOnRefresh = false;
		}
		destHeight = (isOnRefresh && state == STATE_REFRESHING) ? contentHeight : 0;
		smoothScrollTo(destHeight);

		return isOnRefresh;
	}

	public void reset() {
		// The state stays unchanged until the delayed reset to normal, so a refreshing state lasts
		// through the 500 ms collapse.
		smoothScrollTo(0);
        WeakHandler mWeakHandler = new WeakHandler();
		mWeakHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(STATE_NORMAL);
			}
		}, 500);
	}

	@Override
	public void setState(int state) {
		// Returning early on the same state keeps the refresh animation from restarting on
		// repeated calls.
		if (state == this.state) {
			return;
		}
		switch (state) {
			case STATE_REFRESHING:
				startAnim();
				break;

			case STATE_REFRESHING_COMPLETE:
				pauseAnim();
				break;
			case STATE_READY:

				break;
			case STATE_NORMAL:
				pauseAnim();
				break;
			default:
				break;
		}
		this.state = state;
	}

	@Override
	public void setProgressStyle(int style) {

	}

	@Override
	public void setVisibleHeight(int height) {
		// Clamps negative heights, because onMove can add a large upward delta.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) headerLayout
				.getLayoutParams();
		lp.height = height;
		headerLayout.setLayoutParams(lp);
	}
}
