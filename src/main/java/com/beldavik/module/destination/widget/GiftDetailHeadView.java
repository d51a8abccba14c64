/*
 * Builds the top section of a gift-voucher detail screen: a square, auto-playing image carousel
 * with an n/total counter, plus price, sold-out state, sales count, title, subtitle and product
 * code. The constructors inflate the layout and wire the carousel once in initView, and setData
 * then fills everything from one PlayGiftDetailBean. setData stores the parsed carousel entries in
 * imgInfoList and their URLs in mList. The page-change listener, the click handler and getFirstImg
 * all read that shared state later, so they reflect the most recent setData call.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.model.play.PlayGiftDetailBean;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.view.UIsUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼券详情banner
 */
public class GiftDetailHeadView extends LinearLayout {

    private Context mContext;
    private Banner mBanner;
    private TextView mImgCountTv;
    private TextView mCodeTv;
    /**
     * Raw list of parsed carousel entries; each element is cast to PlayGiftDetailBean.ImgInfo
     * wherever it is read. Null until setData parses a non-empty carousel string.
     */
    List imgInfoList;

    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mUnitTv;
    private TextView mSoldCompleteTv;
    private TextView mMoneyTv;
    private TextView mSoldTv;
    /**
     * Image URLs in carousel order, shared by the banner, the counter text and the gallery launch;
     * setData clears and refills it on each call.
     */
    private ArrayList<String> mList = new ArrayList<>();

    public GiftDetailHeadView(Context context) {
        this(context,null);
    }

    public GiftDetailHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public GiftDetailHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.view_gift_detail_head , this ,true);
        mBanner = findViewById(R.id.banner);
        // Width and height both take the screen width, so the carousel is a square spanning the
        // screen.
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        layoutParams.width = UIsUtils.getScreenWidth();
        layoutParams.height = UIsUtils.getScreenWidth();
        mBanner.setLayoutParams(layoutParams);
        mImgCountTv = findViewById(R.id.tv_image_count);
        mBanner.setImageLoader(new BannerImageLoader());
        mCodeTv = findViewById(R.id.code_tv);

        //设置是否自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);

        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the second of five images shows "2/5"; the total
                // comes from the shared URL list.
                mImgCountTv.setText(String.format("%d/%d", position + 1, mList.size()));
            }
        });

        // Opens the gallery on the full URL list with a one-based index, the same numbering the
        // counter shows.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // 打开图片浏览
                ImgGalleryActivity.startActivityGallery(mContext, mList, position + 1);
            }
        });
        mTitleTv = findViewById(R.id.head_title_tv);
        mDescTv = findViewById(R.id.head_desc_tv);
        mUnitTv = findViewById(R.id.money_unit_tv);
        mSoldCompleteTv = findViewById(R.id.sold_complete_tv);
        mMoneyTv = findViewById(R.id.money_tv);
        mSoldTv = findViewById(R.id.sold_tv);
    }

    /**
     * Needs an earlier setData whose carousel parsed to at least one entry, since it reads index 0
     * of imgInfoList.
     */
    public String getFirstImg(){
        return ((PlayGiftDetailBean.ImgInfo)imgInfoList.get(0)).getUrl();
    }

    public void setData(PlayGiftDetailBean model) {
        mList.clear();

        // Status 2 or no remaining inventory counts as sold out: the sold-out label replaces the
        // price and its unit.
        if (model.getStatus() == 2 || model.getInventory() <= 0) {
            mSoldCompleteTv.setVisibility(VISIBLE);
            mUnitTv.setVisibility(GONE);
            mMoneyTv.setVisibility(GONE);
        } else {
            mSoldCompleteTv.setVisibility(GONE);
            mUnitTv.setVisibility(VISIBLE);
            mMoneyTv.setVisibility(VISIBLE);
        }


        //解析轮播图
        if (!TextUtils.isEmpty(model.getCarousel())) {
            imgInfoList = GsonUtil.parseJsonWithGson(model.getCarousel(),
                    new TypeToken<List<PlayGiftDetailBean.ImgInfo>>() {
                    }.getType());
            if (imgInfoList != null && !imgInfoList.isEmpty()){
                for (int i = 0; i < imgInfoList.size(); i ++){
                    mList.add(((PlayGiftDetailBean.ImgInfo)imgInfoList.get(i)).getUrl());
                }

                mBanner.setImages(mList);
            }
        }


        // Autoplay starts only when this call produced at least one URL.
        if(!mList.isEmpty()){
            mBanner.start();
        }

        // Price arrives in hundredths: 12990 becomes 129.9 under the "#.##" pattern, and 5000
        // becomes 50.
        mMoneyTv.setText(CommonUtils.doubleToString(model.getPrice() / 100.0, "#.##"));
        // A count of zero or less hides the label but keeps its space (INVISIBLE). Counts above
        // 9999 are capped in the text, so 12000 shows "已售9999+".
        if (model.getSoldOrderQuantity() <= 0) {
            mSoldTv.setVisibility(INVISIBLE);
        } else {
            mSoldTv.setVisibility(VISIBLE);
            if (model.getSoldOrderQuantity() > 9999){
                mSoldTv.setText("已售9999+");
            }else {
                mSoldTv.setText(String.format("已售%d",model.getSoldOrderQuantity()));
            }

        }
        mTitleTv.setText(model.getProductName());
        // An empty or null subtitle removes the line entirely rather than leaving a blank row.
        if (!TextUtils.isEmpty(model.getSubtitle())) {
            mDescTv.setText(model.getSubtitle());
            mDescTv.setVisibility(VISIBLE);
        } else {
            mDescTv.setVisibility(GONE);
        }

        mCodeTv.setText("编号 " + model.getProductCode());
    }

}
