/*
 * One popup row built from an inflated layout holding an icon, a text and a line view. Callers
 * fill it after construction through setResId, setText and setLineVisible.
 */
package com.beldavik.module.journey.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;

public class PopupItemView extends RelativeLayout {

    private Context mContext;
    private ImageView mIv;
    private TextView mTv;
    private TextView mLine;

    public PopupItemView(Context context) {
        this(context,null);
    }

    public PopupItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // Attaching to this view means the three lookups below find children of this row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_item_layout, this, true);
        mIv = view.findViewById(R.id.pop_item_iv);
        mTv = view.findViewById(R.id.pop_item_tv);
        mLine = view.findViewById(R.id.line);
    }

    public void setLineVisible(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        mLine.setVisibility(visibility);
    }

    public void setResId(int resId) {
        // The resource becomes the image view's background, not its source drawable, so it is
        // stretched to the view's bounds.
        mIv.setBackgroundResource(resId);
    }

    public void setText(String text) {
        mTv.setText(text);
    }
}
