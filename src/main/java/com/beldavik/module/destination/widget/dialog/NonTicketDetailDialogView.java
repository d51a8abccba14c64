/*
 * A bottom-sheet dialog with a scenic spot's details: an auto-playing image banner with a page
 * counter, tag chips, a bold title with its location, an optional level line, opening hours and
 * description text. The constructor inflates the layout, pins the window full-width at the bottom
 * and sizes the banner frame. setData fills the views from a PlayScenicSpotsBean and clears the
 * tag and hours containers, so it can be called again. show() measures the content once the dialog
 * is displayed and limits the window height to three quarters of the screen.
 */
package com.beldavik.module.destination.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.play.PlayScenicSpotsBean;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.roundview.MyRoundLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;

import java.util.Arrays;
import java.util.List;

/**
 * 景点详情dialog
 *
 */
public class NonTicketDetailDialogView extends Dialog {

    /**
     * Window attributes kept from initView, so show() can change the height and apply them again.
     */
    private WindowManager.LayoutParams params;
    private Window window;
    private Context mContext;

    private Banner mBanner;
    private TextView mTitleTv;
    private TextView mTimeTv;
    private LinearLayout mTimeBodyLayout;
    private TextView mLevelTv;
    private TextView mDetailContentTv;
    private RelativeLayout mDetailLayout;
    private TextView mIvCountTv;
    private FlowLayout mFlowLayout;

    /**
     * Banner image URLs from the last setData that had images; the page listener reads its size
     * for the counter.
     */
    private List<String> mList;

    public NonTicketDetailDialogView(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_nonticket_detail_layout);
        // Neither the back key nor an outside touch closes the dialog; the close icon's dismiss is
        // the way out in this code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        window = getWindow();
        //设置显示动画
        window.setGravity(Gravity.BOTTOM);
        params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        mDetailLayout = findViewById(R.id.non_ticket_detail_layout);
        mBanner = findViewById(R.id.hotel_bg);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setImageLoader(new BannerImageLoader());

        mTitleTv = findViewById(R.id.title_tv);
        mTimeTv = findViewById(R.id.time_tv);
        mTimeBodyLayout = findViewById(R.id.time_body_layout);

        mLevelTv = findViewById(R.id.level_tv);
        mDetailContentTv = findViewById(R.id.detail_content_tv);

        mIvCountTv = findViewById(R.id.tv_image_count);
        mFlowLayout = findViewById(R.id.detail_fl);
        // Tag chips are limited to a single line, with a horizontal gap of dp2px(5).
        mFlowLayout.setMaxLine(1);
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));

        ImageView ivClose = findViewById(R.id.close_iv);
        MyRoundLayout roundLayout = findViewById(R.id.round_layout);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) roundLayout.getLayoutParams();
        lp.topMargin = SizeUtils.dp2px(20);

        /**
         * 312:176    设置比例及距离左右两边距离
         */
        lp.width = UIsUtils.getScreenWidth() - SizeUtils.dp2px(48);
        // Height keeps the 312:176 ratio of the width. For example, a width of 936px gives 936 *
        // 176 / 312 = 528px.
        lp.height = (int) ((UIsUtils.getScreenWidth() - SizeUtils.dp2px(48)) * 176f / 312);
        roundLayout.setLayoutParams(lp);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based; page 0 of four images reads "1/4".
                mIvCountTv.setText(String.format("%d/%d", position + 1, mList.size()));
            }
        });

    }

    public void setData(PlayScenicSpotsBean detailBean) {
        if (detailBean == null) {
            return;
        }
        // Banner
        String images = detailBean.getImages();
        // When images is empty, the banner and mList keep whatever an earlier call set.
        if (!TextUtils.isEmpty(images)) {
            mList = Arrays.asList(images.split(","));
            mBanner.setImages(mList);
            mBanner.start();
        }

        String actName = detailBean.getActName();
        mFlowLayout.removeAllViews();
        if (!TextUtils.isEmpty(actName)) {
            // Each comma-separated name becomes one white 10sp chip.
            String[] sumArray = actName.split(",");
            for (String s : sumArray) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setText(s);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.shape_33ffffff_corner_2);
                textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                mFlowLayout.addView(textView);
            }
        }

        String title = detailBean.getScenicSpotName();
        // Builds the location suffix "(Country-Province-City", adds "-Region" only when a region
        // is present, then closes it with ")"; the spot name goes before it wrapped in bold markup
        // for Html.fromHtml.
        String temp = String.format("(%s-%s-%s", detailBean.getCountryName(), detailBean.getProvinceName(), detailBean.getCityName());
        if (!TextUtils.isEmpty(detailBean.getRegionName())) {
            temp += "-" + detailBean.getRegionName();
        }
        temp += ")";
        title = "<b><tt>" + title + "</tt></b>" + temp;

        mTitleTv.setText(Html.fromHtml(title));

        // The level line shows only when poiLevel is non-empty, and uses getPoiStr to map the code
        // to a label.
        if (!TextUtils.isEmpty(detailBean.getPoiLevel())) {
            mLevelTv.setVisibility(View.VISIBLE);
            mLevelTv.setText(String.format("景区级别:%s", getPoiStr(detailBean.getPoiLevel())));
        }else{
            mLevelTv.setVisibility(View.GONE);
        }

        List<PlayScenicSpotsBean.OpenTimesBean> openTimes = detailBean.getOpenTimes();

        mTimeBodyLayout.removeAllViews();
        // With no opening times, both the header and its container are hidden.
        if (openTimes == null || openTimes.isEmpty() ) {
            mTimeTv.setVisibility(View.GONE);
            mTimeBodyLayout.setVisibility(View.GONE);
        } else {
            mTimeTv.setVisibility(View.VISIBLE);
            mTimeBodyLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < openTimes.size(); i++) {
                PlayScenicSpotsBean.OpenTimesBean openTimesBean = openTimes.get(i);

                PolicyView policyView = new PolicyView(mContext);
                policyView.setPointIvVisible(View.VISIBLE);
                policyView.isShowPointView(false);

                // The time range is added only when both start and end are present; for example,
                // desc "Summer", 08:00 and 18:00 gives "Summer(08:00-18:00)", while a missing end
                // leaves just "Summer".
                if (TextUtils.isEmpty(openTimesBean.getStartTime()) || TextUtils.isEmpty(openTimesBean.getEndTime())) {
                    policyView.setContent(openTimesBean.getDesc());
                } else {
                    policyView.setContent(openTimesBean.getDesc() + "(" + openTimesBean.getStartTime() + "-" + openTimesBean.getEndTime() + ")");
                }

                mTimeBodyLayout.addView(policyView);
            }

        }

        //景点信息
        mDetailContentTv.setText(detailBean.getPoiInfo());


    }

    /**
     * Maps level codes "1" to "5" onto 5A down to 1A; any other value, null included, gives "无",
     * because the comparisons call equals on the literal.
     */
    private String getPoiStr(String str) {
        String strRet = "无";
        if("1".equals(str)){
            strRet = "5A景区";
        }else if("2".equals(str)){
            strRet = "4A景区";
        }else if("3".equals(str)){
            strRet = "3A景区";
        }else if("4".equals(str)){
            strRet = "2A景区";
        }else if("5".equals(str)){
            strRet = "1A景区";
        }
        return strRet;
    }

    @Override
    public void show() {
        super.show();
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's natural height.
        // For example, on a 2000px screen the cap is 1500; a measured 1800 becomes 1500, while
        // 1200 keeps WRAP_CONTENT.
        mDetailLayout.measure(0, 0);
        int measuredHeight = mDetailLayout.getMeasuredHeight();
        int maxHeight = (int) (UIsUtils.getScreenHeight() * 3f / 4);
        if (measuredHeight > maxHeight) {
            params.height = maxHeight;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Applying the attributes again after super.show resizes the window that is already
        // showing.
        window.setAttributes(params);
    }
}
