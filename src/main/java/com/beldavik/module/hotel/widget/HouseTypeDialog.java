/*
 * Wrap-size popup that places a caller-supplied view under a title and close icon. It is shown by
 * gravity and dims the top activity's window to 0.4 alpha until dismissed. Unlike the other popups
 * here, touching outside closes it.
 */
package com.beldavik.module.hotel.widget;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.ActivityUtils;

public class HouseTypeDialog extends PopupWindow {
    private Context mContext;
    private LinearLayout mView;

    private TextView mPopTitleView;

    /**
     * contentView is appended straight to the inflated LinearLayout after its existing children,
     * so it must not have a parent yet.
     */
    public HouseTypeDialog(Context context, View contentView) {
        mContext = context;

        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_house_type, null);

        ImageView closeView = mView.findViewById(R.id.close_iv);
        mPopTitleView = mView.findViewById(R.id.house_pop_title);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置点击popupwindow外屏幕其它地方消失
        this.setOutsideTouchable(true);
        mView.addView(contentView);

        setContentView(mView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both dimensions wrap content, so the size follows the layout and contentView.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(null);
        this.setClippingEnabled(true);
        setAnimationStyle(R.style.pop_bottom_anim);
    }

    public void setTitle(String title) {
        mPopTitleView.setText(title);
    }

    public void setStyle(int style) {
        setAnimationStyle(style);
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
     * isBottom is a gravity passed to showAtLocation with zero offsets. ActivityUtils' top
     * activity is dimmed to 0.4. The dismiss listener re-reads its attributes, restores alpha 1
     * and replaces any earlier dismiss listener.
     */
    public void showPopForm(View view, int isBottom) {
        final Activity activity = ActivityUtils.getTopActivity();
        showAtLocation(view, isBottom, 0, 0);
        // A one-element array lets the listener reassign the captured final variable.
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

}
