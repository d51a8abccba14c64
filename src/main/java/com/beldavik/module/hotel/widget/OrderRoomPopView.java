/*
 * Popup with a title and one or two text blocks, shown as a drop-down from an anchor. The
 * TextViews are looked up in the constructor, so the text setters work any time after
 * construction. showPop displays it while keeping the activity window at full alpha.
 */
package com.beldavik.module.hotel.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;

/**
 * 订房说明弹窗
 */
public class OrderRoomPopView extends PopupWindow {
    private final TextView titleTv;
    private final TextView tv1Tv;
    private final TextView tv2Tv;
    private Activity mContext;
    private WindowManager.LayoutParams attributes;

    /**
     * Focusable and outside-touchable with a transparent background drawable, so touching outside
     * the popup closes it.
     */
    public OrderRoomPopView(Activity context) {
        super(context);
        mContext = context;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.room_order_pop_layout, null);

        setContentView(inflate);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.pop_add);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        titleTv = inflate.findViewById(R.id.title);
        tv1Tv = inflate.findViewById(R.id.text1);
        tv2Tv = inflate.findViewById(R.id.text2);

    }

    public void showPop(View anchor) {

        // The x offset of -305dp moves the popup left of the anchor's left edge; the y offset puts
        // it 14dp below the anchor.
        showAsDropDown(anchor, -SizeUtils.dp2px(305), SizeUtils.dp2px(14));
        // Alpha is set to 1 both on show and on dismiss, so the activity is not dimmed. The
        // attributes field is re-read when the popup is dismissed.
        attributes = mContext.getWindow().getAttributes();
        attributes.alpha = 1f;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes = mContext.getWindow().getAttributes();
                attributes.alpha = 1f;
                mContext.getWindow().setAttributes(attributes);
            }
        });
        mContext.getWindow().setAttributes(attributes);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTv1(String content) {
        tv1Tv.setText(content);
    }

    public void setTv2(String content) {
        // The second text block is made visible only once text is set for it.
        tv2Tv.setVisibility(View.VISIBLE);
        tv2Tv.setText(content);
    }
}
