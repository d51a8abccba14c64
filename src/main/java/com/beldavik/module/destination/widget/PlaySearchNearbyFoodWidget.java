/*
 * Renders one nearby food place: a cover image, name, address, a feature line next to a per-person
 * price, label chips, and an optional recommendation reason under a divider. After the
 * constructors inflate and bind the layout, setFoodData is the entry point. Each field is shown or
 * hidden on its own, and a view is set GONE when its data is empty, so it takes no space. The
 * price is filled before the feature line because the feature's maximum width is computed from the
 * price text. The isSingle flag changes only the image width.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;

public class PlaySearchNearbyFoodWidget extends FrameLayout {

    private ImageView mImageRiv;
    private TextView mTitleTv;
    private TextView mAddressTv;
    private TextView mProductDescTv;
    private TextView mProductPriceTv;
    private FlowLayout mLabelsFl;
    private TextView mDividerLineTv;
    private TextView mRecommendReasonTv;
    private RelativeLayout mContentRl;

    public PlaySearchNearbyFoodWidget(@NonNull Context context) {
        this(context, null);
    }

    public PlaySearchNearbyFoodWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySearchNearbyFoodWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * attachToRoot true makes the inflated views children of this widget. The views bound here are
     * reused across every setFoodData call.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_nearby_food,this,true);
        mImageRiv = findViewById(R.id.pic_main_iv);
        mTitleTv = findViewById(R.id.tv_shop_name);
        mAddressTv = findViewById(R.id.tv_address);
        mProductDescTv = findViewById(R.id.tv_product_desc);
        mProductPriceTv = findViewById(R.id.tv_price_av);
        mLabelsFl = findViewById(R.id.fl_labels);
        mDividerLineTv = findViewById(R.id.tv_divider);
        mRecommendReasonTv = findViewById(R.id.tv_recommend_reason);
        mContentRl = findViewById(R.id.rl_content);
    }

    /**
     * Returns the pixel width of the string's bounding box. It uses a fresh Paint whose text size
     * is the given dp value converted to pixels by UIsUtils.dipToPx.
     */
    private int getTextWidth(String str, int size) {
        Paint paint = new Paint();
        paint.setTextSize(UIsUtils.dipToPx(size));
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * Binds every field from the bean. isSingle true sets the image width to 104dp; false sets it
     * to 90dp.
     */
    public void setFoodData(IPoiBean iPoiBean,boolean isSingle) {
        if (TextUtils.isEmpty(iPoiBean.getPoiName())){
            mTitleTv.setVisibility(GONE);
        }else {
            mTitleTv.setVisibility(VISIBLE);
            mTitleTv.setText(iPoiBean.getPoiName());
        }


        if (!TextUtils.isEmpty(iPoiBean.getPoiAddress())) {
            mAddressTv.setVisibility(VISIBLE);
            mAddressTv.setText(iPoiBean.getPoiAddress());
        } else {
            mAddressTv.setVisibility(GONE);
        }

        // The price is shown only when it is strictly positive, and it is formatted by
        // CommonUtils.doubleTransFix inside a fixed pattern. A price of zero or less hides it.
        if (iPoiBean.getPoiPrice() > 0) {
            mProductPriceTv.setVisibility(VISIBLE);
            mProductPriceTv.setText(String.format("¥%s/人", CommonUtils.doubleTransFix(iPoiBean.getPoiPrice())));
        } else {
            mProductPriceTv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(iPoiBean.getPoiFeature())) {
            // The feature text is capped at 188dp minus the price's measured width at 12dp. For
            // example, at a density of 3, 188dp is 564px; a price measuring 120px leaves the
            // feature at most 444px wide.
            int width = UIsUtils.dipToPx(188);
            // When the price is hidden its text is not cleared, so it is only measured while
            // visible.
            int textWidth = mProductPriceTv.getVisibility() == VISIBLE
                    ? getTextWidth(mProductPriceTv.getText().toString(), 12) : 0;
            mProductDescTv.setMaxWidth(width - textWidth);
            mProductDescTv.setVisibility(VISIBLE);
            mProductDescTv.setText(iPoiBean.getPoiFeature());
        } else {
            mProductDescTv.setVisibility(GONE);
        }

        // Old chips are cleared first, so rebinding never accumulates labels. A null or empty list
        // hides the row.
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
        }else {
            mLabelsFl.setVisibility(GONE);
        }

        // The divider follows the reason text: both are shown together or both are hidden.
        if (!TextUtils.isEmpty(iPoiBean.getPoiRecommendReason())){
            mDividerLineTv.setVisibility(VISIBLE);
            mRecommendReasonTv.setVisibility(VISIBLE);
            mRecommendReasonTv.setText(iPoiBean.getPoiRecommendReason());
        }else {
            mDividerLineTv.setVisibility(GONE);
            mRecommendReasonTv.setVisibility(GONE);
        }

        // Only the width changes here. The height value in the layout params is kept and passed to
        // the image loader unchanged, together with the new width.
        ViewGroup.LayoutParams layoutParams = mImageRiv.getLayoutParams();
        if (isSingle){
            layoutParams.width = SizeUtils.dp2px(104);
        }else {
            layoutParams.width = SizeUtils.dp2px(90);
        }
        // The width change takes effect only once the params are set back on the view.
        mImageRiv.setLayoutParams(layoutParams);
        LyGlideUtils.loadRoundCornerImage(iPoiBean.getPoiCoverUrl(),mImageRiv, R.drawable.ic_huazhu_default_corner, 8, layoutParams.width, layoutParams.height);


    }
}
