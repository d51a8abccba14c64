/*
 * Stacks all images as full-size children with only the current one opaque. A main-thread Handler
 * posts mNextRunnable, which advances mCurrent and reposts itself. setImageViews cancels any
 * pending step and resets to index 0. Attaching to a window re-arms the loop and detaching cancels
 * it, so the loop runs only while the view is attached and holds two or more images. The listener
 * is told each newly shown index, and a tap anywhere on the frame reports the current index.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen background of the booking board: a group of images shown one at a time, cross
 * fading to the next every setTime milliseconds while there is more than one. Reports the shown
 * image and taps on it.
 */
public class GroupAnimView extends FrameLayout {

    public interface onClickListener {
        /** The image at current is now shown. */
        void updatePos(int current);

        /** The image at pos was tapped. */
        void setonClick(int pos);
    }

    private static final long FADE_DURATION = 800L;

    private final List<ImageView> mImageViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay between steps in milliseconds; a new value takes effect from the next post.
     */
    private int mTime = 4000;
    private int mCurrent;
    private onClickListener mListener;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public GroupAnimView(Context context) {
        this(context, null);
    }

    public GroupAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mListener != null && !mImageViews.isEmpty()) {
                mListener.setonClick(mCurrent);
            }
        });
    }

    public void setTime(int time) {
        mTime = time;
    }

    public void setListener(onClickListener listener) {
        mListener = listener;
    }

    public void setImageViews(ArrayList<ImageView> imageViews) {
        // Pending steps are cancelled before the children change, so a queued showNext never
        // applies the old position to the new list.
        mHandler.removeCallbacks(mNextRunnable);
        removeAllViews();
        mImageViews.clear();
        mCurrent = 0;
        if (imageViews == null) {
            return;
        }
        mImageViews.addAll(imageViews);
        for (int i = 0; i < mImageViews.size(); i++) {
            ImageView iv = mImageViews.get(i);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the first image starts visible. Later images are added above it but stay at
            // alpha 0.
            iv.setAlpha(i == 0 ? 1f : 0f);
            addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single image gets no updatePos call and no timer.
        if (mImageViews.size() > 1) {
            if (mListener != null) {
                mListener.updatePos(0);
            }
            mHandler.postDelayed(mNextRunnable, mTime);
        }
    }

    private void showNext() {
        if (mImageViews.size() <= 1) {
            return;
        }
        final View old = mImageViews.get(mCurrent);
        // Wraps around: with 3 images the order is 0, 1, 2, 0.
        mCurrent = (mCurrent + 1) % mImageViews.size();
        View next = mImageViews.get(mCurrent);
        // The next image is raised and faded in from alpha 0. The old one is hidden only when the
        // fade ends, so nothing behind shows through mid-fade.
        next.bringToFront();
        next.setAlpha(0f);
        next.animate().alpha(1f).setDuration(FADE_DURATION).withEndAction(() -> old.setAlpha(0f)).start();
        if (mListener != null) {
            mListener.updatePos(mCurrent);
        }
        mHandler.postDelayed(mNextRunnable, mTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mNextRunnable);
        // Clearing first keeps only one step pending, and re-arming restarts the full delay after
        // each attach.
        if (mImageViews.size() > 1) {
            mHandler.postDelayed(mNextRunnable, mTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextRunnable);
        super.onDetachedFromWindow();
    }
}
