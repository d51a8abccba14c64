/*
 * Bottom popup for hotel details with up to two titled sections whose bodies are views supplied by
 * the caller. The constructor inflates the layout, wires close-icon and back-key dismissal, fills
 * the sections and fixes the height at 168/210 of the screen. showPopForm or showPopFormBottom
 * then displays it and dims the top activity's window until it is dismissed. setRootView and the
 * background setters adjust the root view afterwards.
 */
package com.beldavik.module.hotel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.StringUtils;

/**
 * 酒店详情底部弹框，可展示两组标题与内容
 */
public class HotelDetailPopWin extends PopupWindow {
    private Context mContext;

    private RelativeLayout mView;
    private TextView mPopTitleView;

    /**
     * view1 and view2 are attached only when their titles are non-empty. Each must not already
     * have a parent, because a view can be added to only one parent.
     */
    public HotelDetailPopWin(Context context, String title1, View view1, String title2, View view2,int star) {
        mContext = context;
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.hotel_detail_pop_layout, null);
        View closeView = mView.findViewById(R.id.close_iv);
        mPopTitleView = mView.findViewById(R.id.house_pop_title);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //弹出层的返回钮被监听
        mView.setFocusable(true);
        // Touch-mode focus on the root lets its key listener receive the back key while the
        // focusable popup is open.
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back closes the popup and consumes the event; other keys pass through unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//监听键盘回退按钮
                    dismiss();
                    return true;
                } else {//其他按钮
                    return false;
                }
            }
        });

        // Section 1 only gets its text and body here; its visibility is whatever the layout
        // declares.
        if (!StringUtils.isEmpty(title1)){
            TextView tv_right1 = mView.findViewById(R.id.tv_right1_name);
            tv_right1.setText(title1);
            LinearLayout body_layo1 = mView.findViewById(R.id.body_layou1);
            body_layo1.addView(view1);
        }

        // Section 2 is made visible only when title2 is non-empty; otherwise it keeps its layout
        // default.
        if (!StringUtils.isEmpty(title2)){
            TextView tv_right2 = mView.findViewById(R.id.tv_right2_name);
            tv_right2.setText(title2);
            tv_right2.setVisibility(View.VISIBLE);
            LinearLayout body_layo2 = mView.findViewById(R.id.body_layou2);
            body_layo2.addView(view2);
            body_layo2.setVisibility(View.VISIBLE);
        }

        View iv_pig = mView.findViewById(R.id.iv_pig);
        // iv_pig is shown for star values up to 7 and hidden for anything above.
        if (star <= 7) {
            iv_pig.setVisibility(View.VISIBLE);
        } else {
            iv_pig.setVisibility(View.GONE);
        }

        // Outside touches do not dismiss; only the close icon and the back key do.
        this.setOutsideTouchable(false);
        setContentView(mView);
        // This WRAP_CONTENT height is replaced by the fixed height set at the end of the
        // constructor.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(null);
        this.setClippingEnabled(true);
        setAnimationStyle(R.style.pop_bottom_anim);
        // 168/210 equals 4/5, so a 2000px screen gives 2000 × 168 / 210 = 1600. The multiplication
        // happens first, so integer truncation occurs only once.
        setHeight(ScreenUtils.getScreenHeight() * 168 / 210);
    }

    public void setTitle(String title) {
        mPopTitleView.setText(title);
    }

    public void setStyle(int style) {
        setAnimationStyle(style);
    }

    /**
     * The margins are 100 pixels, not dp. Plain non-margin params are copied, keeping their width
     * and height.
     */
    public void setRootView() {
        // Uses the view's margin params, or creates them when the view has none yet.
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp
                : lp != null ? new ViewGroup.MarginLayoutParams(lp)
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
     * isBottom is a gravity passed straight to showAtLocation with zero offsets. The dimmed window
     * belongs to ActivityUtils' top activity, not the constructor's context. Alpha drops to 0.7
     * while shown, and the dismiss listener re-reads the attributes and restores 1. It replaces
     * any dismiss listener set earlier.
     */
    public void showPopForm(View view, int isBottom) {
        final Activity activity = ActivityUtils.getTopActivity();
        showAtLocation(view, isBottom, 0, 0);
        // A one-element array lets the anonymous listener reassign the captured final variable.
        final WindowManager.LayoutParams[] params = {activity.getWindow().getAttributes()};
        params[0].alpha = 0.7f;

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
}
