/*
 * Presents a drop-down shortcut menu with home, member, call and message rows. The constructor
 * inflates the layout, wires the four row layouts to the single onClick handler and shows the
 * unread message count read from the application object. Each row dismisses the popup, then posts
 * a ShowHomeTabEvent and unwinds to MainActivity, opens a CallHotelDialog, or starts
 * MessageCenterActivity. showPop anchors the menu and sets the host activity's window alpha to 1
 * while it shows and again after it closes.
 */
package com.beldavik.module.explore.widget.pop;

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

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.member.activity.MessageCenterActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UnReadTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class ResultPopView extends PopupWindow implements View.OnClickListener {
    protected Activity activity;

    protected RelativeLayout homeLayout;
    protected TextView returnHomeText;
    protected ImageView hotelIv;

    protected RelativeLayout memberLayout;
    protected ImageView memberIv;

    protected RelativeLayout callLayout;
    protected RelativeLayout msgLayout;
    protected TextView lineCallText;

    protected LinearLayout bodyLayout;
    protected TextView memberTv;

    /**
     * Window attributes of the host activity, re-read on each show and on dismiss before alpha is
     * written back.
     */
    private WindowManager.LayoutParams mAttributes;

    public ResultPopView(Activity activity) {
        super(activity);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_add, null);
        setContentView(view);
        setWidth(SizeUtils.dp2px(160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.pop_add);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // The text and image views found here are exposed as protected fields; this class itself
        // only attaches click listeners to the four row layouts.
        homeLayout = view.findViewById(R.id.home_layout);
        returnHomeText = view.findViewById(R.id.return_home);
        hotelIv = view.findViewById(R.id.hotel_iv);
        homeLayout.setOnClickListener(this);

        memberLayout = view.findViewById(R.id.member_layout);
        memberIv = view.findViewById(R.id.member_iv);
        memberLayout.setOnClickListener(this);

        callLayout = view.findViewById(R.id.call_layout);
        msgLayout = view.findViewById(R.id.msg_layout);
        lineCallText = view.findViewById(R.id.line_call_layout);
        callLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);

        bodyLayout = view.findViewById(R.id.body_layout);

        memberTv = view.findViewById(R.id.tv_member);

        // The unread count is read once here; this class does not refresh it later.
        UnReadTextView unReadTextView = (UnReadTextView)view.findViewById(R.id.msg_tv);
        unReadTextView.setNum(LyApp.getInstance().getAllMessageUnReadNum());
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:
                // Every row dismisses the popup before it navigates or opens another screen.
                dismiss( );
                //首页
                EventBus.getDefault().post(new ShowHomeTabEvent( ));
                ActivityUtils.finishToActivity(MainActivity.class,false);
                break;
            case R.id.member_layout:
                dismiss( );
                //会员
                EventBus.getDefault().post(new ShowHomeTabEvent(5));
                ActivityUtils.finishToActivity(MainActivity.class,false);
                break;
            case R.id.call_layout:
                dismiss( );
               // 客服
                new CallHotelDialog(activity).showKefu();
                break;
            case R.id.msg_layout:
                dismiss();
                // 消息
                MessageCenterActivity.start(activity);
                break;
            default:
        }
        // Reported for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showPop(View view) {
        showPop(view, 0);
    }

    public void showPop(View view, int yoff) {
        // With a -130 dp x offset, the 160 dp wide menu starts 130 dp left of the anchor's left
        // edge, so its right edge ends 30 dp to the right of that edge.
        showAsDropDown(view, -SizeUtils.dp2px(130), yoff);
        mAttributes = activity.getWindow().getAttributes();
        mAttributes.alpha = 1f;
        // Each call replaces any earlier dismiss listener; on dismiss, alpha goes back to 1 so the
        // activity is not left dimmed.
        setOnDismissListener(() -> {
            mAttributes = activity.getWindow().getAttributes();
            mAttributes.alpha = 1f;
            activity.getWindow().setAttributes(mAttributes);
        });
        activity.getWindow().setAttributes(mAttributes);
    }
}
