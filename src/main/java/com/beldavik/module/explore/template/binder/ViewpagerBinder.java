/*
 * Builds the auto-playing topic banner: it sizes the banner from screen width at a 312:100 ratio,
 * loads one image per template item, and draws a row of indicator dots. A banner tap routes by the
 * item's outlink to a membership page, a hotel detail page or a web page, then sends a bannerClick
 * event to Sensors. initIndicator creates the dots on first use and restyles them on later page
 * changes, working through the shared LinearLayout.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.WebShareInfo;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.explore.template.model.CityExploreTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.activity.H5VipBugActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewpagerBinder {

    public static void binderLayout(Context mContext, View view, CityExploreTemplate template) {
        Banner banner = view.findViewById(R.id.banner);
        // Width is the screen width minus 48dp, bumped up to an even number, so 937 px becomes
        // 938.
        int width = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(48);
        if (width % 2 != 0) {
            width = width + 1;
        }
        // 图片宽高比是312:100
        int height = (int) (width * 1.0 * 100 / 312);
        List<String> images = new ArrayList<>();
        List<CityExploreTemplate.CityExplore> items = template.items;
        // images is index-aligned with items, and the tap handler uses the banner position to read
        // from items.
        for (int i = 0; i < items.size(); i++) {
            images.add(items.get(i).img);
        }
        banner.isAutoPlay(true);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        banner.setLayoutParams(layoutParams);
        // The loader is given the same width and height that were set on the banner.
        banner.setImageLoader(new BannerImageLoader(width, height));
        banner.setImages(images);
        // Pages advance every 3000 ms while auto play is on.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
        banner.setOnBannerListener(position -> {
            // A fast repeat tap is dropped entirely, with neither navigation nor tracking.
            if (CommonUtils.isFastClick()) {
                return;
            }
            CityExploreTemplate.CityExplore cityExplore = items.get(position);
            String outlink = cityExplore.outlink;
            // An empty outlink opens nothing, but the tap still reaches the tracking below.
            if (!StringUtils.isEmpty(outlink)) {
                // The checks run in order and the first matching key wins, so a link naming both
                // member_pay and hotel_id opens the membership page.
                if (StringUtils.hasContains(outlink, "huazhu://")) {
                    if (StringUtils.hasContains(outlink, StringUtils.append("huazhu://", "member_pay"))) {
                        //Hotel_SlideShow_BuyMemberShip 轮播卡片 开通会员 -> -
                        MobclickAgent.onEvent(mContext, "Hotel_SlideShow_BuyMemberShip.Click");
                        H5VipBugActivity.start(mContext, true);
                    } else if (StringUtils.hasContains(outlink, StringUtils.append("huazhu://", "hotel_id"))) {
                        // The hotel detail page opens for today and tomorrow, not for the search
                        // dates.
                        HotelDetailActivity.startActivity(mContext, StringUtils.extractUrlMapsValueForKey(outlink, StringUtils.append("huazhu://", "hotel_id")), SearchZoneUtil.getInstance().getCurrentDay(), SearchZoneUtil.getInstance().getTomorrowDay());
                    } else if (StringUtils.hasContains(outlink, StringUtils.append("huazhu://", "targetUrl"))) {
                        String targetUrl = StringUtils.extractUrlMapsValueForKey(outlink, StringUtils.append("huazhu://", "targetUrl"));
                        // The share info uses the targetUrl value pulled from the link, while the
                        // page itself loads the full outlink.
                        String title = cityExplore.topicName == null ? "示例民宿" : cityExplore.topicName;
                        WebShareInfo shareInfo = new WebShareInfo(targetUrl, items.get(position).img, title, null);
                        WebMessageActivity.startActivity(mContext, items.get(position).outlink, title, false, shareInfo);
                    } else {
                        // Any other scheme link opens as a web page under the fixed title, with
                        // topicName and img passed as extra arguments.
                        WebMessageActivity.startActivity(mContext, items.get(position).outlink, "示例民宿", false, items.get(position).topicName, items.get(position).img, "other");
                    }
                } else {
                    // A link without the scheme opens directly and uses topicName as the title,
                    // with no fallback as in the branches above.
                    String title = cityExplore.topicName;
                    String img = cityExplore.img;
                    WebMessageActivity.startActivity(mContext, outlink, title, false, title, img, "other");
                }
            }
            try {
                String banner_name = "示例民宿";
                if (cityExplore.topicName != null) {
                    banner_name = cityExplore.topicName;
                }
                JSONObject object = new JSONObject();
                object.put("page_type", "首页");
                object.put("banner_belong_area", "专题推荐");
                object.put("banner_type", "酒店");
                object.put("banner_name", banner_name);
                object.put("url", cityExplore.outlink);
                // banner_rank is one-based, so the first banner reports 1.
                object.put("banner_rank", position + 1);
                SensorsDataAPI.sharedInstance().track("bannerClick", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        LinearLayout linearLayout = view.findViewById(R.id.linear);
        // Clearing the row first makes initIndicator create a fresh set of dots for this image
        // count, with the first dot selected.
        linearLayout.removeAllViews();
        initIndicator(mContext, linearLayout, images.size(), 0);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The current child count is passed as the size, so the existing dots are restyled
                // in place rather than created again.
                initIndicator(mContext, linearLayout, linearLayout.getChildCount(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hides the row when there is a single image. Otherwise it styles one dot per index, creating
     * the dots only when the container is empty and reusing the existing children otherwise. The
     * selected dot is 10dp by 4dp with one drawable and the rest are 4dp square with another, each
     * after the first offset by 5dp; for size 3 and index 1 the widths are 4, 10 and 4dp. When
     * reusing, the container must hold at least size ImageView children.
     */
    private static void initIndicator(Context mContext, LinearLayout linearLayout, int size, int index) {
        if (size == 1) {
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.GONE);
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        boolean isAdd = false;
        if (linearLayout.getChildCount() == 0) {
            isAdd = true;
        }
        for (int i = 0; i < size; i++) {
            ImageView iv;
            if (isAdd) {
                iv = new ImageView(mContext);
            } else {
                iv = (ImageView) linearLayout.getChildAt(i);
            }
            // New params are built on each pass, so a dot that was selected loses its wide size
            // once another dot is picked.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = SizeUtils.dp2px(5);
            }
            if (index == i) {
                params.width = SizeUtils.dp2px(10);
                params.height = SizeUtils.dp2px(4);
                iv.setLayoutParams(params);
                iv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffb70e_round_100));
            } else {
                params.width = SizeUtils.dp2px(4);
                params.height = SizeUtils.dp2px(4);
                iv.setLayoutParams(params);
                iv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e7e6e4_round_100));
            }
            if (isAdd) {
                linearLayout.addView(iv);
            }
        }

    }
}
