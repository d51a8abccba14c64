/*
 * Pages hotel brand cards in a ViewPager that appears endless. getCount reports Integer.MAX_VALUE,
 * and getRealPosition maps each pager position onto the brand list around the base 1073741823,
 * which is Integer.MAX_VALUE / 2. Each page inflates a card, loads the brand cover at a size
 * scaled from a 326-unit design, tags it for analytics, and on click opens the brand screen with
 * the arrive and leave dates from SearchZoneUtil. getPageWidth returns a fraction below one, so
 * more than one card shows at once.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.BrandTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hotel.activity.HotelBrandActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BrandAdapter extends PagerAdapter{
    private Context mContext;
    private BrandTemplate mBrandTemplate;
    /**
     * Fraction of the pager width that each page takes, computed once in the constructor.
     */
    private float mPageWidth;
    float itemWidth;
    float imageWidth;
    float imageHeight;

    public BrandAdapter(Context context, BrandTemplate brandTemplate) {
        mBrandTemplate = brandTemplate;
        mContext = context;

        // Available width is the screen width minus 48dp. A further 10dp is removed before the 326
        // design units are scaled to pixels.
        int width = UIsUtils.getScreenWidth() - SizeUtils.dp2px(48);
        float itemTotal = 326;
        // Example: width 1000px with 10dp = 30px gives factor 970 / 326 ≈ 2.975. That makes
        // itemWidth ≈ 640 and the image ≈ 610 x 800 px.
        float factor = ((width - SizeUtils.dp2px(10)) * 1f) / itemTotal;
        itemWidth = 215 * factor;
        imageWidth = 205 * factor;
        imageHeight = 269 * factor;

        // In that example the page width is 640 / 1000 = 0.64 of the pager, so the next card
        // partly shows.
        mPageWidth = (itemWidth / width);
    }

    @Override
    public int getCount() {
        // A null template or an empty item list gives zero pages. This also keeps getRealPosition
        // from dividing by a zero size.
        if (mBrandTemplate == null || mBrandTemplate.items.isEmpty()){
            return 0;
        }
        // A fake endless count; every position passes through getRealPosition, which divides by
        // the item count, so an empty item list reports no pages above.
        return Integer.MAX_VALUE;
    }

    @Override
    public float getPageWidth(int position) {
        return mPageWidth;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        container.removeView((View) view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        // Maps the huge pager index to a list index. The image load below computes the same value
        // again.
        int position = getRealPosition(pos);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_brand_image, container, false);
        ImageView imageView = view.findViewById(R.id.iv_image);
        LyGlideUtils.load(mBrandTemplate.items.get(getRealPosition(pos)).coverImg, imageView, R.drawable.ic_brand_default, (int) imageWidth, (int) imageHeight);
        initAction(view, position);
        container.addView(view);
        return view;
    }

    /**
     * Example with 3 items: 1073741825 gives (2) % 3 = 2; 1073741822 gives diff 1, so 3 - 1 = 2;
     * 1073741820 gives diff 3, so 0. The list must not be empty.
     */
    public int getRealPosition(int localPosition) {
        if(localPosition >= 1073741823){//位置在循环基准值之后，按差值取余
            return (localPosition - 1073741823) % mBrandTemplate.items.size();
        }else {//计算真实位置
            int diff = 1073741823 - localPosition;//获取左滑的保值和无限循环位置的差值
            if (diff % mBrandTemplate.items.size() == 0){//正好为0时  左滑与初始值无差，位置为0
                return 0;
            }else {//有差值时，需要取位移
                return mBrandTemplate.items.size() - diff % mBrandTemplate.items.size();
            }
        }
    }

    /**
     * pos is a real list index. The click handler reads mBrandTemplate.items when tapped, not when
     * the page was bound.
     */
    private void initAction(View view, int pos) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("model_name","品牌馆直订");
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(view,jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int position = pos;
        view.setOnClickListener(v -> {
            SenCheUtils.appClickCustomize("酒店首页_品牌_点击" + mBrandTemplate.items.get(position).brandName);
            reportClickEvent(mContext, mBrandTemplate.items.get(position).brandCode);
            HotelBrandActivity.startHotelBrandActivity(mContext, mBrandTemplate.items.get(position).brandCode, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Only brand codes 100, 110, 120 and 121 send a Umeng event; any other code reports nothing.
     */
    private static void reportClickEvent(Context mContext, int brandCode) {
        if (brandCode == 100) {
            //增加友盟统计 华住品牌馆
            MobclickAgent.onEvent(mContext, "Hotel_Brand_HuaZhu.Click");
        } else if (brandCode == 110) {
            //增加友盟统计 锁星品牌馆
            MobclickAgent.onEvent(mContext, "Hotel_Brand_SuoXing.Click");
        } else if (brandCode == 120) {
            //增加友盟统计 未来品牌馆
            MobclickAgent.onEvent(mContext, "Hotel_Brand_WeiLai.Click");
        } else if (brandCode == 121) {
            //增加友盟统计 白纳品牌馆
            MobclickAgent.onEvent(mContext, "Hotel_Brand_BaiNa.Click");
        }
    }
}
