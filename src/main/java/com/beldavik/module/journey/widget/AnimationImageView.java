/*
 * ImageView that plays a frame animation set as its background and can report its start, and an
 * end based on elapsed time, to a listener.
 */
package com.beldavik.module.journey.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimationImageView extends ImageView {

	public AnimationImageView(Context context) {
		super(context);
	}

	public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The resource must be an animation-list drawable, because any other drawable type makes the
	 * cast throw ClassCastException.
	 */
	public void loadAnimation(int id){
		setBackgroundResource(id);
		((AnimationDrawable)getBackground()).start();


	}
	public void loadAnimation(int id, final OnFrameAnimationListener listener){
		setBackgroundResource(id);
		AnimationDrawable animationDrawable = (AnimationDrawable)getBackground();
		animationDrawable.start();
		if(listener != null){
			listener.onStart();
		}

		// onEnd is not triggered by the drawable but by a timer set to the sum of all frame
		// durations; for example, three 100 ms frames give 300 ms.
		int duration = 0;
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			duration += animationDrawable.getDuration(i);
		}
		// Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(listener != null){
					listener.onEnd();
				}
			}
		}, duration);
	}

	public interface OnFrameAnimationListener{
		public void onStart();
		public void onEnd();
	}
}
