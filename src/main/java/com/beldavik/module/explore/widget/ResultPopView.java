/*
 * Shows a drop-down menu in a PopupWindow that lets the user contact support or go back to a tab
 * on MainActivity. The constructor inflates pop_add, sizes and configures the window, and
 * registers this object as the click listener of its rows. showPop anchors the popup and keeps the
 * host window alpha at 1.0 while it is shown and after it is dismissed. onClick either opens a
 * CallHotelDialog, or posts a ShowHomeTabEvent over EventBus and finishes activities back to
 * MainActivity.
 */
package com.beldavik.module.explore.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;

public class ResultPopView extends PopupWindow implements View.OnClickListener {
    protected Activity mContext;
    //提示信息框布局
    protected LinearLayout mBodyLayout;
    /**
     * Holds the window parameters of the host Activity, which are read again on show and on
     * dismiss.
     */
    private WindowManager.LayoutParams attributes;

    //返回首页
    protected RelativeLayout mHomeLayout;
    //返回首页字
    protected TextView mReturnHome;
    //返回首页的图片
    protected ImageView mReturnHomeIv;

    //联系客服
    protected RelativeLayout mCallLayout;
    //联系客服的下划线
    protected TextView mCallLayoutLine;

    public ResultPopView(Activity context) {
        super(context);
        mContext = context;
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_add, null);
        setContentView(popView);

        setWidth(SizeUtils.dp2px(160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions, a PopupWindow needs a non-null background before outside
        // touches can dismiss it; the zero color keeps that background fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.pop_add);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        popView.findViewById(R.id.msg_layout).setOnClickListener(this);

        mHomeLayout = popView.findViewById(R.id.home_layout);
        mReturnHome = popView.findViewById(R.id.return_home);
        mReturnHomeIv = popView.findViewById(R.id.hotel_iv);
        mHomeLayout.setOnClickListener(this);

        popView.findViewById(R.id.member_layout).setOnClickListener(this);

        mCallLayout = popView.findViewById(R.id.call_layout);
        mCallLayoutLine = popView.findViewById(R.id.line_call_layout);
        mCallLayout.setOnClickListener(this);

        mBodyLayout = popView.findViewById(R.id.body_layout);
    }

    /**
     * 显示悬浮窗
     */
    public void showPop(View anchor) {
        showPop(anchor, 0);
    }

    public void showPop(View anchor, int yOff) {
        // The popup is 160dp wide and shifted 130dp to the left, so its left edge sits 130dp left
        // of the anchor's left edge and its right edge ends 30dp to the right of it.
        showAsDropDown(anchor, -SizeUtils.dp2px(130), yOff);
        attributes = mContext.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        // The listener is set again on every show; it writes alpha 1.0 back to the Activity window
        // when the popup closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes = mContext.getWindow().getAttributes();
                attributes.alpha = 1.0f;
                mContext.getWindow().setAttributes(attributes);
            }
        });
        mContext.getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_layout:
                dismiss();
                new CallHotelDialog(mContext).showKefu(); // 仅显示客服
                break;
            case R.id.home_layout:
                EventBus.getDefault().post(new ShowHomeTabEvent());
                ActivityUtils.finishToActivity(MainActivity.class, false);
                break;
            case R.id.member_layout:
                // This follows the same route as the home row, except that the event carries
                // pageIndex 3, so receivers can select that tab instead of the one a plain event
                // gives.
                ShowHomeTabEvent homeTabEvent = new ShowHomeTabEvent();
                homeTabEvent.pageIndex = 3;
                EventBus.getDefault().post(homeTabEvent);
                ActivityUtils.finishToActivity(MainActivity.class, false);
                break;
        }
    }
}
