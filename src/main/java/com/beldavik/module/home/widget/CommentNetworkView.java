/*
 * Placeholder that switches between two states: an error state, with a hint and a try-again
 * button, and a loading state with a frame animation. setNetworkError shows the message and stops
 * the animation. startLoadingAnim hides both texts and starts the animation. Tapping try again
 * first switches to loading, then posts a HotelCommentRetry event on the default EventBus for a
 * subscriber to act on.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.home.activity.CommentDetailActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class CommentNetworkView extends RelativeLayout implements View.OnClickListener {
    private TextView mErrorHintTv;
    private TextView mTryAgainTv;
    private ImageView mMapLoadingIv;
    private View mRootView;

    public CommentNetworkView(Context context) {
        super(context);
        initView(context);
    }

    public CommentNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_comment_network_view, this, true);

        mErrorHintTv = mRootView.findViewById(R.id.tv_error_hint);
        mTryAgainTv = mRootView.findViewById(R.id.try_again);
        mMapLoadingIv = mRootView.findViewById(R.id.map_loading);
        mTryAgainTv.setOnClickListener(this);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Loading starts before the event is posted, so the view already shows progress before any
        // retry result arrives.
        if (v.getId() == R.id.try_again) {
            startLoadingAnim();
            EventBus.getDefault().post(new CommentDetailActivity.HotelCommentRetry());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setNetworkError(String msg){
        mErrorHintTv.setVisibility(VISIBLE);
        mErrorHintTv.setText(msg);
        mTryAgainTv.setVisibility(VISIBLE);
        mMapLoadingIv.setVisibility(GONE);
        // The animation is stopped only when the background really is an AnimationDrawable;
        // instanceof is already false for a null background.
        if (mMapLoadingIv.getBackground() != null && mMapLoadingIv.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mMapLoadingIv.getBackground()).stop();
        }
    }

    public void startLoadingAnim() {
        mErrorHintTv.setVisibility(GONE);
        mTryAgainTv.setVisibility(GONE);
        mMapLoadingIv.setVisibility(VISIBLE);
        // The background is reset on every call and then cast. This relies on the drawable
        // resource being an AnimationDrawable; any other drawable type would throw
        // ClassCastException on the cast.
        mMapLoadingIv.setBackgroundResource(R.drawable.anim_loading_map_detail);
        ((AnimationDrawable) mMapLoadingIv.getBackground()).start();
    }
}
