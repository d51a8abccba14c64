/*
 * Popup that shows a title and one or two text lines below an anchor view in the host Activity.
 * Callers set the texts and then call showPop. The second line's row is revealed only when setTv2
 * is called.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;

public class OrderRoomPopView extends PopupWindow {
    private Activity mContext;
    private WindowManager.LayoutParams mAttributes;
    private final TextView mTitleTv;
    private final TextView mTv1Tv;
    private final TextView mTv2Tv;
    private final LinearLayout mTv2Linear;

    public OrderRoomPopView(Activity context) {
        super(context);
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.room_order_pop_layout, null);
        setContentView(root);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with the outside-touchable flag, lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.pop_add);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mTitleTv = root.findViewById(R.id.title);
        mTv1Tv = root.findViewById(R.id.text1);
        mTv2Tv = root.findViewById(R.id.text2);
        mTv2Linear = root.findViewById(R.id.tv2_linear);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTv1(String content){
        mTv1Tv.setText(content);
    }

    public void setTv2(String content){
        mTv2Linear.setVisibility(View.VISIBLE);
        mTv2Tv.setText(content);
    }

    public void showPop(View anchor) {
        // The popup is placed 305dp left of and 14dp below the anchor's bottom-left corner.
        showAsDropDown(anchor, -SizeUtils.dp2px(305), SizeUtils.dp2px(14));
        // The host window alpha is set to 1 both here and in the dismiss listener, so the activity
        // stays undimmed while the popup is open.
        mAttributes = mContext.getWindow().getAttributes();
        mAttributes.alpha = 1f;
        // 当PopupWindow消失时,恢复其为原来的颜色
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mAttributes = mContext.getWindow().getAttributes();
                mAttributes.alpha = 1f;
                mContext.getWindow().setAttributes(mAttributes);
            }
        });
        mContext.getWindow().setAttributes(mAttributes);
    }


}
