/*
 * Compound row that inflates a policy-line layout into itself and offers setters for a marker
 * text, a marker image and a content text. Every constructor chains to the three-argument one,
 * which finds the child views once. Each setter then writes straight to one of those children.
 * RoomOrderPolicyView builds one of these rows for each policy line and sets its text and colours.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;

public class PolicyView extends LinearLayout {

    private Context mContext;
    private ImageView mPointIv;
    private TextView	mPointViewTv;
    private TextView	mContentViewTv;

    public PolicyView(Context context) {
        this(context, null);
    }

    public PolicyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so the
     * lookups below search inside this row.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.view_policy_layout, this, true);
        mContentViewTv = (TextView) root.findViewById(R.id.content_tv);
        mPointViewTv = (TextView) root.findViewById(R.id.point_tv);
        mPointIv = (ImageView) root.findViewById(R.id.point_iv);
    }

    public TextView getContentView(){
        return mContentViewTv;
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden marker gives up its space rather than leaving
     * a blank gap before the content.
     */
    public void isShowPointView(boolean isShow){
        if (isShow) {
            mPointViewTv.setVisibility(VISIBLE);
        } else {
            mPointViewTv.setVisibility(GONE);
        }
    }

    public void setContent(String content) {
        mContentViewTv.setText(content);
    }

    /**
     * The argument goes straight to setTextColor, so it must already be a resolved colour value;
     * setContentTextColor is the variant that takes a colour resource id.
     */
    public void setContentColor(int resId) {
        mContentViewTv.setTextColor(resId);
    }

    /**
     * The size is read as scale-independent pixels, so 14 gives 14sp, which follows the user's
     * font-size setting.
     */
    public void setContentSize(int size){
        mContentViewTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextColor(int resId) {
        mContentViewTv.setTextColor(ContextCompat.getColor(mContext,resId));
    }

    public void setPointColor(int color) {
        mPointViewTv.setTextColor(color);
    }

    /**
     * Expects one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
     */
    public void setPointIvVisible(int visibility) {
        mPointIv.setVisibility(visibility);
    }

    public void setPointView(String pointContent) {
        mPointViewTv.setText(pointContent);
    }

    public void setmPointIvSrc(int resId){
        mPointIv.setImageResource(resId);
    }
}
