/*
 * Shows a brand's recommendation block: a brand icon chosen by brand code, a badge shown when hot
 * hotels exist, an optional recommendation reason, and the star hotel card. The card is filled by
 * passing the same bean on to HotelBrandStarItemView.setData.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HotelBrandBean;

public class HotelBrandStarView extends LinearLayout {

    private Context mContext;

    private ImageView mBrandIconIv;
    private ImageView mHotHotelIv;
    private RelativeLayout mRecommendBgRl;
    private RelativeLayout mRecommendRl;
    private TextView mRecommendTv;
    private HotelBrandStarItemView mHotelStarView;

    public HotelBrandStarView(Context context) {
        this(context, null);
    }

    public HotelBrandStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelBrandStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_brand_star_layout, this, true);
        mBrandIconIv = findViewById(R.id.brand_star_iv);
        mHotelStarView = findViewById(R.id.hotel_star_view);
        mRecommendRl = findViewById(R.id.recommend_rl);
        mRecommendBgRl = findViewById(R.id.recommend_bg_rl);
        mRecommendTv = findViewById(R.id.recommend_tv);
        mHotHotelIv = findViewById(R.id.hot_hotel_iv);
    }

    public void setData(HotelBrandBean brandStar) {
        // With no bean or no star hotel, the whole recommendation background is hidden and the
        // inner card is not updated.
        if (null == brandStar || null == brandStar.getStarHotel()) {
            mRecommendBgRl.setVisibility(GONE);
            return;
        }
        mRecommendBgRl.setVisibility(VISIBLE);
        // Only brand codes 100, 110, 120 and 121 set an icon; any other code leaves whatever
        // background the icon view already had.
        if (100 == brandStar.getBrandCode()) {
            mBrandIconIv.setBackgroundResource(R.drawable.huazhu_brand_start);
        } else if (110 == brandStar.getBrandCode()) {
            mBrandIconIv.setBackgroundResource(R.drawable.suoxing_star);
        } else if (120 == brandStar.getBrandCode()) {
            mBrandIconIv.setBackgroundResource(R.drawable.weilai_star);
        } else if (121 == brandStar.getBrandCode()) {
            mBrandIconIv.setBackgroundResource(R.drawable.bonai_star);
        }
        // The badge shows only for a non-null, non-empty hot hotel list.
        if (null != brandStar.getHotHotel() && !brandStar.getHotHotel().isEmpty())
            mHotHotelIv.setVisibility(VISIBLE);
        else mHotHotelIv.setVisibility(GONE);
        // A null or empty reason hides the reason row instead of showing blank text.
        if (!TextUtils.isEmpty(brandStar.getRecommendReason())) {
            mRecommendRl.setVisibility(VISIBLE);
            mRecommendTv.setText(brandStar.getRecommendReason());
        } else {
            mRecommendRl.setVisibility(GONE);
        }
        // The whole bean is passed on because the card needs the brand code as well as the star
        // hotel.
        mHotelStarView.setData(brandStar);
    }
}
