/*
 * Renders one nearby scenic spot: a cover image with scenic level text sized to the same width, a
 * name, an address, one row of label chips, and an optional recommendation reason under a divider.
 * The constructors inflate and bind the layout once. setScenicData fills every view from an
 * IPoiBean, hides each one whose data is empty, and can be called again to rebind. The isSingle
 * flag switches the image and level widths together between 104dp and 90dp. The resulting size is
 * stored in fields before the cover is loaded.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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

public class PlaySearchNearbyScenicWidget extends FrameLayout {
    private ImageView mImageRiv;
    private TextView mTitleTv;
    private TextView mAddressTv;
    private FlowLayout mLabelsFl;
    private TextView mDividerLineTv;
    private TextView mRecommendReasonTv;
    private RelativeLayout mContentRl;
    private TextView mPoiLevelTv;
    /**
     * The last image size applied by setScenicData. The width is a dp2px result and the height is
     * copied unchanged from the layout params. Both stay 0 until the first call.
     */
    private int mImageWidth;
    private int mImageHeight;

    public PlaySearchNearbyScenicWidget(@NonNull Context context) {
        this(context, null);
    }

    public PlaySearchNearbyScenicWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySearchNearbyScenicWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * attachToRoot true makes the inflated views children of this widget, so the views bound here
     * exist before any setScenicData call.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_nearby_scenic, this, true);
        mImageRiv = findViewById(R.id.pic_main_iv);
        mTitleTv = findViewById(R.id.play_item_name_tv);
        mAddressTv = findViewById(R.id.distance_desc_tv);
        mLabelsFl = findViewById(R.id.labels_fl);
        mDividerLineTv = findViewById(R.id.tv_divider);
        mRecommendReasonTv = findViewById(R.id.tv_recommend_reason);
        mContentRl = findViewById(R.id.rl_content);
        mPoiLevelTv = findViewById(R.id.tv_poi_level);
    }

    /**
     * Binds all fields from the bean. isSingle true gives both the image and the level text 104dp;
     * false gives them 90dp.
     */
    public void setScenicData(IPoiBean iPoiBean, boolean isSingle) {
        if (TextUtils.isEmpty(iPoiBean.getPoiName())) {
            mTitleTv.setVisibility(GONE);
        } else {
            mTitleTv.setVisibility(VISIBLE);
            mTitleTv.setText(iPoiBean.getPoiName());
        }


        if (!TextUtils.isEmpty(iPoiBean.getPoiAddress())) {
            mAddressTv.setVisibility(VISIBLE);
            mAddressTv.setText(iPoiBean.getPoiAddress());
        } else {
            mAddressTv.setVisibility(GONE);
        }

        // The level text is shown only when it is non-empty. Its width is set further down,
        // together with the image width.
        if (!TextUtils.isEmpty(iPoiBean.getPoiScenicLevel())) {
            mPoiLevelTv.setVisibility(VISIBLE);
            mPoiLevelTv.setText(iPoiBean.getPoiScenicLevel());
        } else {
            mPoiLevelTv.setVisibility(GONE);
        }

        // Old chips are cleared first, so rebinding never stacks labels. The row is limited to one
        // line, and a null or empty list hides it.
        mLabelsFl.removeAllViews();
        mLabelsFl.setMaxLine(1);
        mLabelsFl.setHorizontalSpacing(SizeUtils.dp2px(4));
        if (iPoiBean.getPoiLabels() != null && iPoiBean.getPoiLabels().size() > 0) {
            mLabelsFl.setVisibility(VISIBLE);
            for (LabelBean item : iPoiBean.getPoiLabels()) {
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
        } else {
            mLabelsFl.setVisibility(GONE);
        }

        // The divider follows the reason text: both are shown together or both are hidden.
        if (!TextUtils.isEmpty(iPoiBean.getPoiRecommendReason())) {
            mDividerLineTv.setVisibility(VISIBLE);
            mRecommendReasonTv.setVisibility(VISIBLE);
            mRecommendReasonTv.setText(iPoiBean.getPoiRecommendReason());
        } else {
            mDividerLineTv.setVisibility(GONE);
            mRecommendReasonTv.setVisibility(GONE);
        }

        ViewGroup.LayoutParams layoutParams = mImageRiv.getLayoutParams();
        // The level view gets the same width as the image, so the two always share a width. For
        // example, isSingle true sets both to dp2px(104).
        ViewGroup.LayoutParams layoutParamsPoi = mPoiLevelTv.getLayoutParams();
        if (isSingle) {
            layoutParams.width = SizeUtils.dp2px(104);
            layoutParamsPoi.width = SizeUtils.dp2px(104);
        } else {
            layoutParams.width = SizeUtils.dp2px(90);
            layoutParamsPoi.width = SizeUtils.dp2px(90);
        }
        mImageRiv.setLayoutParams(layoutParams);
        // The width is read back after setLayoutParams, so the loader receives exactly the size
        // applied to the view.
        mImageWidth = layoutParams.width;
        mImageHeight = layoutParams.height;
        mPoiLevelTv.setLayoutParams(layoutParamsPoi);
        LyGlideUtils.loadRoundCornerImage(iPoiBean.getPoiCoverUrl(), mImageRiv, R.drawable.ic_huazhu_default_corner, 8, mImageWidth, mImageHeight);


    }
}
