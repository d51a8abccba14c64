/*
 * Fills a brand header. At construction it inflates the layout, looks up its views and sizes the
 * background image to the screen width at the artwork's 1080 by 1002 ratio. setData then loads the
 * cover, logo and optional impression image through LyGlideUtils with placeholder drawables, and
 * it sets the name, English name, positioning and description texts. A null bean leaves whatever
 * was shown before.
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
import com.beldavik.util.LyGlideUtils;
import com.beldavik.view.UIsUtils;

/**
 * 品牌头部布局
 */
public class HotelBrandHeadView extends LinearLayout {

    private Context mContext;
    private ImageView mBrandBgIv;
    private ImageView mBrandIconIv;
    private TextView mBrandNameTv;
    private TextView mBrandPositTv;
    private TextView mBrandDescTv;
    private TextView mBrandNameEnTv;
    private ImageView mBrandImpressIv;
    private ImageView mBrandImpressIconIv;

    public HotelBrandHeadView(Context context) {
        this(context, null);
    }

    public HotelBrandHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelBrandHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_brand_head_layout, this, true);
        mBrandBgIv = findViewById(R.id.brand_bg_iv);
        mBrandIconIv = findViewById(R.id.brand_icon_iv);
        mBrandNameTv = findViewById(R.id.brand_name);
        mBrandNameEnTv = findViewById(R.id.brand_name_en);
        mBrandPositTv = findViewById(R.id.positioning);
        mBrandDescTv = findViewById(R.id.desc);
        mBrandImpressIv = findViewById(R.id.impress_iv);
        mBrandImpressIconIv = findViewById(R.id.impress_icon_iv);
        setBgSize();
    }

    private void setBgSize() {
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) mBrandBgIv.getLayoutParams();
        // Uses the full screen width, not this view's width, and the cast requires the image's
        // layout params to be RelativeLayout.LayoutParams.
        bgParams.width = UIsUtils.getScreenWidth();
        //图宽1080 高1002, 计算出等比例的高
        bgParams.height = (int) (1.0 * bgParams.width / 1080 * 1002);
        mBrandBgIv.setLayoutParams(bgParams);
    }

    public void setData(HotelBrandBean hotelBrandBean) {
        if (hotelBrandBean == null) {
            return;
        }
        LyGlideUtils.loadUrlNew(hotelBrandBean.getCoverImg(), mBrandBgIv, R.drawable.ic_huazhu_default);
        LyGlideUtils.loadUrl(hotelBrandBean.getLogo(), mBrandIconIv, R.drawable.ic_huazhu_default_corner);
        // The impression image and its icon are shown or hidden together, and they appear only
        // when the impression value is non-empty.
        if (!TextUtils.isEmpty(hotelBrandBean.getImpression())) {
            mBrandImpressIv.setVisibility(VISIBLE);
            LyGlideUtils.loadRealImage(hotelBrandBean.getImpression(), mBrandImpressIv, R.drawable.ic_huazhu_default, 48);
            mBrandImpressIconIv.setVisibility(VISIBLE);
        } else {
            mBrandImpressIv.setVisibility(GONE);
            mBrandImpressIconIv.setVisibility(GONE);
        }
        mBrandNameTv.setText(hotelBrandBean.getName());
        mBrandNameEnTv.setText(hotelBrandBean.getNameEn());
        mBrandPositTv.setText(hotelBrandBean.getPositioning());
        mBrandDescTv.setText(hotelBrandBean.getDesc());
    }
}
