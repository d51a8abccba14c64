/*
 * Full-width popup that puts a caller-supplied view in the body of a titled layout. It can be
 * shown either by gravity or just above an anchor view. The constructor measures the root once to
 * record popupWidth and popupHeight, which showUp uses for placement. Both display paths call
 * updateBack to dim the top activity's window to 0.4 alpha and restore it on dismissal.
 */
package com.beldavik.module.hotel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.Gravity;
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
import com.beldavik.util.ActivityUtils;

public class HouseTypePopWin extends PopupWindow {
    private Context mContext;
    private LinearLayout mView;

    private TextView mPopTitleView;

    public HouseTypePopWin(Context context, View contentView) {
        mContext = context;

        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.house_type_pop_layout, null);

        ImageView closeView = mView.findViewById(R.id.close_iv);
        mPopTitleView = mView.findViewById(R.id.house_pop_title);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // contentView goes into body_layou and must not already have a parent.
        LinearLayout llRoot = mView.findViewById(R.id.body_layou);
        llRoot.addView(contentView);

        this.setOutsideTouchable(false);
        setContentView(mView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 设置背景色为透明
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗口动画
        setAnimationStyle(R.style.pop_bottom_anim);
        // 测量contentView的大小
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The size is measured without constraints, giving the layout's natural size. It is taken
        // only once, so later setTitle text or root-view changes do not update it.
        popupHeight = mView.getMeasuredHeight();
        popupWidth = mView.getMeasuredWidth();
    }

    public void setTitle(String title) {
        mPopTitleView.setText(title);
    }

    public void setStyle(int style) {
        setAnimationStyle(style);
    }

    /**
     * Sets start and end margins of 100 pixels. Non-margin params are replaced, not copied, by
     * MATCH_PARENT by WRAP_CONTENT margin params.
     */
    public void setRootView() {
        ViewGroup.LayoutParams current = mView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = current instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) current
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(100);
        params.setMarginEnd(100);
        mView.setLayoutParams(params);
    }

    public void showPopFormBottom(View view) {
        showPopForm(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setBackGroundRes(int resId) {
        mView.setBackgroundResource(resId);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackGround(Drawable d) {
        mView.setBackground(d);
    }

    /**
     * Fixed by the constructor's measurement and read only by showUp.
     */
    private final int popupHeight, popupWidth;

    /**
     * isBottom is a gravity passed to showAtLocation with zero offsets.
     */
    public void showPopForm(View view, int isBottom) {
        final Activity activity = ActivityUtils.getTopActivity();
        showAtLocation(view, isBottom, 0, 0);

        updateBack(activity);
    }

    /**
     * Dims to 0.4. The dismiss listener re-reads the window attributes and sets alpha back to 1.
     * Each call replaces the previous dismiss listener.
     */
    private void updateBack(final Activity activity) {
        final WindowManager.LayoutParams[] params = {activity.getWindow().getAttributes()};
        params[0].alpha = 0.4f;

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params[0] = activity.getWindow().getAttributes();
                params[0].alpha = 1f;
                activity.getWindow().setAttributes(params[0]);
            }
        });
        activity.getWindow().setAttributes(params[0]);
    }

    //显示在anchorView上方，水平方向以anchorView左边缘为中心
    public void showUp(View anchorView) {
        int[] location = new int[2];

        anchorView.getLocationOnScreen(location);

        // For an anchor at (400, 900) and a measured popup of 300x200, the popup goes to (250,
        // 700). Its bottom meets the anchor's top and its centre lines up with the anchor's left
        // edge.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight);

        updateBack(ActivityUtils.getTopActivity());
    }
}
