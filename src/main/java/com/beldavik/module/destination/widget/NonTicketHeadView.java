/*
 * Fills the top section of a product page: an image banner with a page counter, title and
 * subtitle, label rows, a price or sold-out state, the sold count, the product code and a city and
 * category line. initView sizes the banner to the full screen width at a 360:202 ratio and
 * attaches listeners that read mList. setData refills mList from the product images, so the
 * counter and the gallery launch both work from the current product's URLs. Labels split into two
 * rows: labelType 4 becomes a single highlighted point label, shown ahead of the personality tags,
 * and every other type goes to a check-icon row.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.play.PlayProductInfoBean;
import com.beldavik.module.destination.utils.PlayUtils;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class NonTicketHeadView extends LinearLayout {
    private Banner mBanner;
    private TextView mImgCountTv;
    /**
     * Image URLs shared by the banner, the page counter listener and the gallery launch; cleared
     * at the start of every setData.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private Context mContext;
    private TextView mTitleTv;
    private TextView mDescTv;

    private RelativeLayout mMoneyLayout;
    private TextView mSoldCompleteTv;

    private FlowLayout mPointFl;
    private FlowLayout mLabelFl;
    private TextView mMoneyTv;
    private TextView mSoldTv;
    private TextView mPosDetailTv;
    private TextView mCodeTv;

    public NonTicketHeadView(Context context) {
        this(context, null);
    }

    public NonTicketHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_head, this, true);
        mBanner = (Banner) findViewById(R.id.banner);
        RelativeLayout banner_rl = (RelativeLayout) findViewById(R.id.head_banner_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner_rl.getLayoutParams();
        layoutParams.width = UIsUtils.getScreenWidth();
        // Integer arithmetic keeps the 360:202 ratio; a screen width of 1080 gives a height of
        // 1080 * 202 / 360 = 606.
        layoutParams.height = UIsUtils.getScreenWidth() * 202 / 360;
        banner_rl.setLayoutParams(layoutParams);
        mImgCountTv = (TextView) findViewById(R.id.tv_image_count);
        mBanner.setImageLoader(new BannerImageLoader());

        mPosDetailTv = (TextView) findViewById(R.id.pos_detail_tv);
        mCodeTv = (TextView) findViewById(R.id.code_tv);

        // Autoplay advances the banner every 3000 ms.
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so page 0 of 5 images reads "1/5".
                mImgCountTv.setText(String.format("%d/%d", (position + 1), mList.size()));
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The gallery receives position + 1, the same 1-based index the counter shows.
                ImgGalleryActivity.startActivityGallery(mContext, mList, position + 1);
            }
        });
        mTitleTv = (TextView) findViewById(R.id.head_title_tv);
        mDescTv = (TextView) findViewById(R.id.head_desc_tv);
        mPointFl = (FlowLayout) findViewById(R.id.point_fl);
        mMoneyLayout = (RelativeLayout) findViewById(R.id.money_rl);
        mSoldCompleteTv = (TextView) findViewById(R.id.sold_complete_tv);
        // Point row: single line with 5dp spacing; label row: single line with 24dp spacing.
        mPointFl.setHorizontalSpacing(SizeUtils.dp2px(5));
        mPointFl.setMaxLine(1);
        mLabelFl = (FlowLayout) findViewById(R.id.label_fl);
        mLabelFl.setMaxLine(1);
        mLabelFl.setHorizontalSpacing(SizeUtils.dp2px(24));
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mSoldTv = (TextView) findViewById(R.id.sold_tv);
    }

    public void setData(PlayProductInfoBean infoBean) {
        mList.clear();
        // Status 2 or a start price of -1 shows the sold-out text in place of the price block; the
        // price text is still set further down but stays hidden.
        if (infoBean.getStatus() == 2 || infoBean.getStartPrice() == -1) {
            mSoldCompleteTv.setVisibility(VISIBLE);
            mMoneyLayout.setVisibility(GONE);
        } else {
            mSoldCompleteTv.setVisibility(GONE);
            mMoneyLayout.setVisibility(VISIBLE);
        }

        // When the product has no images, setImages and start are both skipped.
        if (infoBean.getImages() != null && !infoBean.getImages().isEmpty()) {
            for (int i = 0; i < infoBean.getImages().size(); i++) {
                mList.add(infoBean.getImages().get(i).getImage());
            }
            mBanner.setImages(mList);
        }

        if (!mList.isEmpty()) {
            mBanner.start();
        }
        mLabelFl.removeAllViews();
        // Each labelType 4 entry overwrites this value, so when there are several, the last one is
        // shown.
        String pointLabel = "";
        if (infoBean.getProductLabelList() == null || infoBean.getProductLabelList().isEmpty()) {
            mLabelFl.setVisibility(GONE);
        } else {
            mLabelFl.setVisibility(VISIBLE);
            for (int i = 0; i < infoBean.getProductLabelList().size(); i++) {
                PlayProductInfoBean.ProductLabelListBean listBean = infoBean.getProductLabelList().get(i);
                // Labels other than type 4 are shown in 12sp with the non_ticket_check drawable on
                // the left and 3dp between icon and text.
                if (listBean.getLabelType() != 4) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.non_ticket_check, 0, 0, 0);
                    textView.setText(listBean.getLabelName());
                    textView.setCompoundDrawablePadding(SizeUtils.dp2px(3));
                    mLabelFl.addView(textView);
                } else {
                    pointLabel = listBean.getLabelName();
                }
            }

        }
        // The point row is rebuilt on each call: the point label first, if one was found, then
        // every personality label in list order.
        mPointFl.removeAllViews();
        if (!TextUtils.isEmpty(pointLabel)) {
            TextView pointTv = new TextView(mContext);
            pointTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            pointTv.setBackgroundResource(R.drawable.shape_ff8c4e_ff4d49_4);
            pointTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            pointTv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
            pointTv.setText(pointLabel);
            mPointFl.addView(pointTv);
        }

        if (infoBean.getPersonalityLabels() != null && !infoBean.getPersonalityLabels().isEmpty()) {
            for (int i = 0; i < infoBean.getPersonalityLabels().size(); i++) {
                TextView pointTv = new TextView(mContext);
                pointTv.setTextColor(mContext.getResources().getColor(R.color.cFF4A90E2));
                pointTv.setBackgroundResource(R.drawable.shape_92bcee_corner_2);
                pointTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                pointTv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                pointTv.setText(infoBean.getPersonalityLabels().get(i));
                mPointFl.addView(pointTv);
            }
        }
        // Visibility follows the child count, so the row hides when there is neither a point label
        // nor any personality label.
        mPointFl.setVisibility(mPointFl.getChildCount() > 0 ? VISIBLE : GONE);
        // The start price is divided by 100 before formatting with "#.##"; for example, 12850
        // becomes 128.5.
        mMoneyTv.setText(CommonUtils.doubleToString(infoBean.getStartPrice() / 100d, "#.##"));
        // Counts above 9999 show "已售9999+"; exactly 9999 shows "已售9999".
        if (infoBean.getSoldOrderQuantity() > 9999) {
            mSoldTv.setText("已售9999+");
        } else {
            mSoldTv.setText(String.format("已售%d", infoBean.getSoldOrderQuantity()));
        }

        mTitleTv.setText(infoBean.getProductName());
        if (!TextUtils.isEmpty(infoBean.getSubtitle())) {
            mDescTv.setText(infoBean.getSubtitle());
            mDescTv.setVisibility(VISIBLE);
        } else {
            mDescTv.setVisibility(GONE);
        }
        mCodeTv.setText("编号 " + infoBean.getProductCode());
        // City and subcategory are joined by one space; a null value appears as "null" through
        // String.format.
        mPosDetailTv.setText(String.format("%s %s", infoBean.getOriginCityName(), infoBean.getSubCategoryName()));
        PlayUtils.loadCategoryLabel(infoBean.getMainCategoryId(),mPosDetailTv);
    }
}
