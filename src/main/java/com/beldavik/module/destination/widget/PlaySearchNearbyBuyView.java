/*
 * Shows one nearby place as a card with a rounded cover image, its name, its address and one row
 * of bold label chips. The constructors inflate the layout and bind the child views once.
 * setBuyData then fills them from an IPoiBean and, through setAddressView, either pins the address
 * to the bottom of its parent or places it under the title, depending on whether the bean has any
 * labels. The card can be refilled for another bean, because the label row is cleared on each
 * call.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.common.IPoiBean;
import com.beldavik.model.common.LabelBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;

public class PlaySearchNearbyBuyView extends FrameLayout {

    private ImageView mImageRiv;
    private TextView mTitleTv;
    private TextView mCommentTv;
    private FlowLayout mLabelsFl;

    public PlaySearchNearbyBuyView(@NonNull Context context) {
        this(context, null);
    }

    public PlaySearchNearbyBuyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySearchNearbyBuyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout, so
     * findViewById can bind them at once. Every constructor reaches this method through the
     * three-argument one.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_search_nearby_buy,this,true);
        mImageRiv = findViewById(R.id.riv_image);
        mTitleTv = findViewById(R.id.tv_title);
        mLabelsFl = findViewById(R.id.rl_labels);
        mCommentTv = findViewById(R.id.tv_comment);
    }

    /**
     * Moves the address text inside its RelativeLayout parent. With labels, it becomes a single
     * line aligned to the parent's bottom. Without labels, it sits below the title and may use up
     * to two lines. Each branch removes the other branch's rule, so a later call with the other
     * flag leaves no stale rule behind. The cast requires that the address view's parent is a
     * RelativeLayout.
     */
    private void setAddressView(boolean hasLabel){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCommentTv.getLayoutParams();
        if (hasLabel){
            mCommentTv.setSingleLine();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.removeRule(RelativeLayout.BELOW);
        }else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.tv_title);
            mCommentTv.setSingleLine(false);
            mCommentTv.setMaxLines(2);
        }
        mCommentTv.setEllipsize(TextUtils.TruncateAt.END);
        // Setting the params again makes the changed rules take effect in the next layout.
        mCommentTv.setLayoutParams(params);

    }


    /**
     * A null label list and an empty one are treated alike: both hide the label row and give the
     * two-line address layout. The row is limited to one line with 4dp gaps.
     */
    public void setBuyData(IPoiBean iPoiBean) {
        // The cover is requested at a fixed 90dp by 90dp.
        LyGlideUtils.loadRoundCornerImage(iPoiBean.getPoiCoverUrl(), mImageRiv, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(90), SizeUtils.dp2px(90));
        mTitleTv.setText(iPoiBean.getPoiName());
        setAddressView(iPoiBean.getPoiLabels() != null && iPoiBean.getPoiLabels().size() > 0);
        mCommentTv.setText(iPoiBean.getPoiAddress());
        // Old chips are removed first, so binding the same view again never stacks labels.
        mLabelsFl.removeAllViews();
        mLabelsFl.setMaxLine(1);
        mLabelsFl.setHorizontalSpacing(SizeUtils.dp2px(4));
        if (iPoiBean.getPoiLabels() != null && iPoiBean.getPoiLabels().size() > 0) {
            mLabelsFl.setVisibility(VISIBLE);
            for (LabelBean item : iPoiBean.getPoiLabels()) {
                // Each label becomes a new bold 10sp TextView with 5dp horizontal and 4dp vertical
                // padding, and the FlowLayout arranges these within its one-line limit.
                TextView textView = new TextView(getContext());
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setBackgroundResource(R.drawable.shape_fff7df_corner_4);
                textView.setTextColor(getContext().getResources().getColor(R.color.cFF9E12));
                textView.setText(item.getLabelName());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(4), SizeUtils.dp2px(5), SizeUtils.dp2px(4));
                mLabelsFl.addView(textView);
            }
        }else {
            mLabelsFl.setVisibility(GONE);
        }

    }
}
