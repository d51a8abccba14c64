/*
 * Builds a room-type header: an image banner that turns every 3 seconds, a "current/total" page
 * counter, one line of label tags and a low-stock notice. setData fills the labels, notice and
 * images from a LayoutInfoModel; a null model hides the view. The counter's current part is
 * updated by the page listener, and its total part is set when images are loaded.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class LayoutBannerView extends RelativeLayout {

    private Context mContext;
    private FlowLayout mLabelFlowLayout;
    private Banner mBanner;
    private TextView mTopCommendTv;
    private TextView mSizeTv;
    private TextView mDotTv;

    public LayoutBannerView(Context context) {
        this(context, null);
    }

    public LayoutBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LayoutBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.house_type_banner, this, true);
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setDelayTime(3000);
        mBanner.setImageLoader(new BannerImageLoader());
        mTopCommendTv = findViewById(R.id.topcommend_tv);
        mLabelFlowLayout = findViewById(R.id.label_fl);
        // Labels are limited to a single line with 4dp gaps, so tags that do not fit on the first
        // line are not shown.
        mLabelFlowLayout.setMaxLine(1);
        mLabelFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(4));
        mDotTv = (TextView) findViewById(R.id.dot_tv);
        mSizeTv = (TextView) findViewById(R.id.size_tv);
        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Banner positions start at 0, so 1 is added; together with size_tv's "/N" this
                // reads, for example, "2/5" on the second of five images.
                mDotTv.setText(String.valueOf(position + 1));
            }
        });
    }

    public void setData(LayoutInfoModel layoutInfo, boolean showLyPriceTag) {
        if (layoutInfo == null) {
            setVisibility(GONE);
            return;
        }
        mLabelFlowLayout.removeAllViews();
        // Labels are one comma-separated string, and each piece becomes a tag as is, without
        // trimming; for example, "WiFi, Pool" gives "WiFi" and " Pool".
        if (!TextUtils.isEmpty(layoutInfo.getLabels())) {
            String[] labelArray = layoutInfo.getLabels().split(",");
            for (String label : labelArray) {
                TextView tv = new TextView(mContext);
                tv.setText(label);
                tv.setBackgroundResource(R.drawable.shape_ff000000_corner_4);
                tv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv.setPadding(SizeUtils.dp2px(4), SizeUtils.dp2px(2),
                        SizeUtils.dp2px(4), SizeUtils.dp2px(2));
                mLabelFlowLayout.addView(tv);
            }
        }
        // The notice shows only for a remaining count below 3 other than 0 (for example 1 or 2),
        // and only when showLyPriceTag is false; otherwise it is hidden.
        if (layoutInfo.getRemainNum() < 3 && layoutInfo.getRemainNum() != 0 && !showLyPriceTag) {
            // Fills the remaining count into the only_remain string resource.
            String ddString = String.format(mContext.getResources().getString(R.string.only_remain), layoutInfo.getRemainNum());
            mTopCommendTv.setText(ddString);
            mTopCommendTv.setVisibility(VISIBLE);
        } else {
            mTopCommendTv.setVisibility(GONE);
        }
        List<LayoutInfoModel.ImagesBean> images = layoutInfo.getImages();
        // Returning here leaves any earlier banner images and counter in place.
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> imageList = new ArrayList<>();
        for (LayoutInfoModel.ImagesBean image : images) {
            imageList.add(image.getUrl());
        }
        mBanner.setImages(imageList);
        if (!imageList.isEmpty()) {
            mBanner.start();
            // Sets only the total part of the counter, for example "/5"; dot_tv holds the current
            // page.
            mSizeTv.setText(String.format("/%d", imageList.size()));
        }
    }
}
