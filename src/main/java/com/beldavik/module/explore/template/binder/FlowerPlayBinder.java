/*
 * Binds an auto-playing image banner card whose slides come from each item's playCover, together
 * with a custom dot indicator. The banner is sized from the screen width. Clicks are filtered by
 * CommonUtils.isFastClick, logged to Sensors and Umeng, then routed by processJump according to
 * the item's jumpType. The indicator is rebuilt from scratch on bind and restyled in place on each
 * page change by initIndicator. Banner positions index straight into model.items because the image
 * list is built in the same order.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.WebShareInfo;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.event.JumpToHotelSearch;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.module.explore.template.model.WildLifeTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerPlayBinder {

    public static void binderLayout(Context context, View view, WildLifeTemplate model) {
        int mScreenWidth = UIsUtils.getScreenWidth();
        int spaces = UIsUtils.dipToPx(48);
        // Banner width is the screen width minus 48dp, and its height keeps 199/312 of that width;
        // if the screen is 1080px and 48dp is 144px, the width is 936px and the height 597px.
        float barSeperateSpcae = 1.0f * (mScreenWidth - spaces) / 312 * 199;
        int mBannerHeight = (int) barSeperateSpcae;
        TextView tvLabel = view.findViewById(R.id.tv_template_name);
        TextView tvDesc = view.findViewById(R.id.tv_template_desc);
        if (model.module != null) {
            if (!TextUtils.isEmpty(model.module.name)) {
                tvLabel.setText(model.module.name);
            }
            if (!TextUtils.isEmpty(model.module.subName)) {
                tvDesc.setText(model.module.subName);
            }
        }
        List<String> mImageUrls = new ArrayList<>();
        List<WildLifeTemplate.WildLife> mBanners = model.items;
        // One URL per item, in order, so slide n shows model.items.get(n).
        for (int i = 0, length = mBanners.size(); i < length; i++) {
            mImageUrls.add(mBanners.get(i).playCover);
        }
        Banner banner = view.findViewById(R.id.banner);
        banner.isAutoPlay(true);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = mScreenWidth - spaces;
        layoutParams.height = mBannerHeight;
        banner.setLayoutParams(layoutParams);
        banner.setImageLoader(new BannerImageLoader(mScreenWidth - spaces, mBannerHeight, "底部banner"));
        banner.setImages(mImageUrls);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                try {
                    // A null title falls back to the fixed module label for banner_name.
                    String name = "花样撒野";
                    if (model.items.get(position).title != null) {
                        name = model.items.get(position).title;
                    }
                    JSONObject properties = new JSONObject();
                    properties.put("page_type", "首页");
                    properties.put("banner_belong_area", "花样撒野");
                    properties.put("banner_type", "酒店");
                    properties.put("banner_name", name);
                    // Jump types 0 and 1 report the item's jumpUrl; any other type reports a fixed
                    // search label.
                    if (model.items.get(position).jumpType == 0 || model.items.get(position).jumpType == 1) {
                        properties.put("url", model.items.get(position).jumpUrl);
                    } else {
                        properties.put("url", "搜索酒店");
                    }
                    // banner_rank is 1-based, so the first slide reports 1.
                    properties.put("banner_rank", position + 1);
                    SensorsDataAPI.sharedInstance().track("bannerClick", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "ClickWildly");
                processJump(context, model.items.get(position), position);
            }
        });

        LinearLayout indicator = view.findViewById(R.id.linear);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // Puts the indicator's top 8dp above the banner's bottom height within the RelativeLayout.
        layoutParams1.topMargin = (mBannerHeight - UIsUtils.dipToPx(8));
        indicator.setLayoutParams(layoutParams1);
        // Removing the old dots first makes initIndicator see zero children and build a fresh set,
        // so a rebind with a different item count gets the right number of dots.
        indicator.removeAllViews();
        initIndicator(context, indicator, mImageUrls.size(), 0);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the current child count as size, so the existing dots are only restyled
                // and none are added.
                initIndicator(context, indicator, indicator.getChildCount(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A size of 1 hides the indicator and drops its children. Otherwise dots are created only when
     * the container is empty and are reused in place later, each getting fresh layout params: the
     * selected dot is 10x4dp with one drawable, the others 4x4dp with another, and all but the
     * first get a 5dp left margin. For 3 slides with index 1 selected, the widths are 4, 10 and
     * 4dp. A size of 0 skips the loop and leaves the container visible but empty.
     */
    private static void initIndicator(Context context, LinearLayout indicator, int size, int currentIndex) {
        if (size == 1) {
            indicator.removeAllViews();
            indicator.setVisibility(View.GONE);
            return;
        }

        indicator.setVisibility(View.VISIBLE);
        boolean add = indicator.getChildCount() == 0;
        View child;
        for (int index = 0; index < size; index++) {
            if (add) {
                child = new ImageView(context);
            } else {
                child = (ImageView) indicator.getChildAt(index);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (index > 0) {
                lp.leftMargin = SizeUtils.dp2px(5);
            }
            if (currentIndex == index) {
                lp.width = SizeUtils.dp2px(10);
                lp.height = SizeUtils.dp2px(4);
                child.setLayoutParams(lp);
                child.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ffb70e_round_100));
            } else {
                lp.width = SizeUtils.dp2px(4);
                lp.height = SizeUtils.dp2px(4);
                child.setLayoutParams(lp);
                child.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_e7e6e4_round_100));
            }
            if (add) {
                indicator.addView(child);
            }
        }
    }

    /**
     * Logs the topic title and position to Umeng, then dispatches on jumpType. Types 0 and 1 open
     * WebMessageActivity. Type 2 builds a JumpToHotelSearch event of type 1 with the item's id;
     * only a non-empty searchKey is saved to search history and opens search results with the
     * header dates, but the event is posted to EventBus in either case. Any other type does
     * nothing beyond logging.
     */
    private static void processJump(Context context, WildLifeTemplate.WildLife wildLife, int position) {
        Map<String, String> maps = new HashMap<>();
        maps.put("TopicName", wildLife.title);
        maps.put("Position", position + "");
        MobclickAgent.onEvent(context, "Hotel_HuaYangSaYe_Theme.Click", maps);
        switch (wildLife.jumpType) {
            case 0:
            case 1: {
                // When jumpUrl contains the string built from the scheme prefix and "targetUrl",
                // the value for that key becomes the share URL and a null title falls back to a
                // fixed label; otherwise the page opens through the overload tagged "wild".
                if (StringUtils.hasContains(wildLife.jumpUrl, StringUtils.append("huazhu://", "targetUrl"))) {
                    String target =
                            StringUtils.append("huazhu://", "targetUrl");
                    String url = StringUtils.extractUrlMapsValueForKey(wildLife.jumpUrl, target);
                    String text;
                    if (wildLife.title == null) {
                        text = "示例应用";
                    } else {
                        text = wildLife.title;
                    }
                    WebShareInfo shareInfo = new WebShareInfo(url, wildLife.playCover,
                            text, null);
                    WebMessageActivity.startActivity(context, wildLife.jumpUrl, text, false, shareInfo);
                } else {
                    WebMessageActivity.startActivity(context, wildLife.jumpUrl, wildLife.title, false, wildLife.title, wildLife.playCover, "wild");
                }
            }
            break;
            case 2:
                JumpToHotelSearch event = new JumpToHotelSearch();
                event.searchKey = wildLife.searchKey;
                event.type = 1;
                event.id = wildLife.id;
                if (!StringUtils.isEmpty(wildLife.searchKey)) {
                    SearchZoneUtil.putSearchHistory(1, wildLife.searchKey,
                            "-1", 8, event.id, event.type);
                    SearchResultActivity.startActivityToSearchResult(context, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate(),
                            event.type, event.id + "", event.searchKey);
                }
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }
}
