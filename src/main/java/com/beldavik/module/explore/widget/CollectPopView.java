/*
 * Popup shown under an anchor view that tells the user a collect or un-collect happened and offers
 * a shortcut to the collection screen. Callers set the message with setIsCollect and then call
 * showPop(anchor), which places the popup and starts a five-second timer that dismisses it if it
 * is still showing. Tapping call_layout opens MyCollectionActivity and dismisses the popup. The
 * host window's alpha is written as 1 both when the popup is shown and when it is dismissed.
 */
package com.beldavik.module.explore.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;

public class CollectPopView extends PopupWindow implements View.OnClickListener {

    /**
     * Protected, so subclasses can reach the tappable area that leads to the collection screen.
     */
    protected RelativeLayout mCallLayout;
    private TextView mCollectTips;
    protected Activity mActivity;

    /**
     * The host activity's window attributes, fetched again on each show and each dismiss before
     * alpha is written back.
     */
    private WindowManager.LayoutParams mAttributes;

    public CollectPopView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View mView = mInflater.inflate(R.layout.pop_collect, null);
        setContentView(mView);
        // The popup has a fixed 160dp width, and showPop centers it by offsetting half of that
        // (80dp).
        setWidth(SizeUtils.dp2px(160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null transparent background together with outside-touchable lets a tap outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable, so the popup takes key events such as back, which dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mCallLayout = mView.findViewById(R.id.call_layout);
        mCallLayout.setOnClickListener(this);
        mCollectTips = mView.findViewById(R.id.tv_collect_tips);
    }

    @FastClickFilter
    @Override
    public void onClick(View v) {
        // The constructor registers this listener only on call_layout; the id check keeps any
        // other view from triggering the navigation.
        if (v.getId() == R.id.call_layout) {
            // Records a named custom click through SenCheUtils before navigating away.
            SenCheUtils.appClickCustomize("酒店详情_顶部_点击前往我的收藏");
            MyCollectionActivity.start(mActivity);
            dismiss();
        }
    }

    /**
     * This only swaps the tip text, so call it before showPop for the popup to appear with the
     * right message.
     */
    public void setIsCollect(boolean collect) {
        if (collect) {
            mCollectTips.setText(mActivity.getString(R.string.collect_success_tips));
        } else {
            mCollectTips.setText(mActivity.getString(R.string.dismiss_collect_tips));

        }
    }

    public void showPop(View anchorView) {
        // A negative y offset lifts the popup 15dp above the anchor's bottom edge, then the
        // auto-dismiss timer is armed.
        showPop(anchorView, -SizeUtils.dp2px(15));
        startTimeCountDown();
    }

    /**
     * Kept separate from the two-argument showPop, so that overload shows the popup without any
     * auto-dismiss.
     */
    public void startTimeCountDown() {
        // Runs five seconds in total with one-second ticks; onTick does nothing and only onFinish
        // acts.
        new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The guard is needed because the popup may already be closed by an outside tap or
                // by the link.
                if (isShowing()) {
                    dismiss();
                }
            }
        }.start();
    }

    public void showPop(View anchorView, int showY) {
        int[] windowPos = new int[2];
        anchorView.getLocationOnScreen(windowPos);
        // 80dp is half the 160dp popup width, so an x offset of -80dp plus half the anchor width
        // puts the popup's center over the anchor's center. For example, at 3x density 80dp is
        // 240px, and a 100px-wide anchor gives an offset of -240 + 50 = -190.
        int paddingHorizontal = SizeUtils.dp2px(80);
        showAsDropDown(anchorView, -paddingHorizontal + anchorView.getWidth() / 2, showY);

        // Alpha is set to 1 rather than dimmed, so showing the popup leaves the activity window
        // fully opaque.
        mAttributes = mActivity.getWindow().getAttributes();
        mAttributes.alpha = 1.0f;

        // Registered on every show, this listener re-reads the attributes and restores alpha 1
        // however the popup closes: timer, outside tap or the link.
        setOnDismissListener(() -> {
            mAttributes = mActivity.getWindow().getAttributes();
            mAttributes.alpha = 1f;
            mActivity.getWindow().setAttributes(mAttributes);
        });
        // Changing the attributes object has no effect on the window until it is passed back
        // through setAttributes.
        mActivity.getWindow().setAttributes(mAttributes);

    }
}
