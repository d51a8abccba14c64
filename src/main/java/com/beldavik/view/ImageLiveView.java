package com.beldavik.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.db.UserCenter;

/**
 * Heart ("like") icon. A tap likes once: the heart turns red with a short pop and the listener's
 * onLiveClick runs. A guest is first sent through login; onLoginNext runs once logged in so the
 * screen can reload its state. An already liked heart ignores taps.
 */
public class ImageLiveView extends AppCompatImageView implements View.OnClickListener {
    private boolean mLive;
    private OnLiveClickListener mOnLiveClickListener;

    public ImageLiveView(Context context) {
        this(context, null);
    }

    public ImageLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        liveClick();
    }

    public void setOnLiveClickListener(OnLiveClickListener listener) {
        mOnLiveClickListener = listener;
    }

    public void setLiveState(boolean live) {
        mLive = live;
        showState();
    }

    /**
     * Sets the state and makes the icon sizeDp square.
     */
    public void setLiveStateInitSize(boolean live, int sizeDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int size = UIsUtils.dipToPx(sizeDp);
        if (params != null) {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
        setLiveState(live);
    }

    public boolean isLive() {
        return mLive;
    }

    /**
     * Same as a tap on the heart.
     */
    public void liveClick() {
        if (mLive) {
            return;
        }
        if (TextUtils.isEmpty(UserCenter.getInstance(getContext().getApplicationContext()).getUserInfo())) {
            loginNext();
            return;
        }
        mLive = true;
        showState();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        if (mOnLiveClickListener != null) {
            mOnLiveClickListener.onLiveClick();
        }
    }

    /**
     * Runs after login; LoginFilter shows the login first.
     */
    @LoginFilter(pageName = "点赞")
    private void loginNext() {
        if (mOnLiveClickListener != null) {
            mOnLiveClickListener.onLoginNext();
        }
    }

    private void showState() {
        setImageResource(mLive ? R.drawable.ic_like_card : R.drawable.ic_like_card_grey);
    }

    public interface OnLiveClickListener {
        void onLiveClick();

        void onLoginNext();
    }
}
