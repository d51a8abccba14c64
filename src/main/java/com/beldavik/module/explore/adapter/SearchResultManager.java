/*
 * Binds one hotel row of the search result list and wires its clicks. dealResultView sizes the
 * photo banner from the screen width, then fills in the price or booked-out notice, badges,
 * promotion and label chips, score and comment count, and location, and finally sets click
 * listeners on the banner and on the row. Both listeners report the click to Umeng under
 * mEventType and post a SearchResultEvent with the hotel id, time zone and mBrandCode on the
 * default EventBus. The event type and brand code are read at click time and the date flag at bind
 * time, so the setters affect later clicks and binds.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PromotionBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.SearchResultEvent;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchResultManager
{
    private Context mContext;
    /**
     * Umeng event id sent for every click; two specific values also cause an extra
     * SenCheUtils.appClickCustomize call.
     */
    private String mEventType = "HotelSearchResultList_Hotel.Click";
    /**
     * When false, a booked-out row shows only the short notice without the check date.
     */
    private boolean isShowChooseDate = true;
    /**
     * Sent with every click event; stays 0 unless setBrandCode is called.
     */
    private int mBrandCode = 0;

    public SearchResultManager(Context context)
    {
        mContext = context;
    }

    /**
     * 显示酒店detail数据
     */
    public void dealResultView(final BaseViewHolder convertView, final SearchResultModel item, final int posiion,
                               String date)
    {
        // Every view is looked up from the holder again on each bind; nothing is kept between
        // rows.
        RelativeLayout infoLayout;
        Banner mPhotoStudioView;
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout moneyDetail;
        TextView conditionType;
        RelativeLayout hotelLayout;
        RecyclerView.LayoutParams hotelInfolayoutParams;

        FlowLayout favourLayout;
        TextView score;
        TextView score_unit;
        TextView comment;
        TextView comment_unit;

        TextView locationDetail;
        TextView cityTv;
        TextView cityLabelTv;

        FlowLayout labelLayout;
        int bgWidth = 0;
        int bgHeight = 0;

        infoLayout = convertView.getView(R.id.hotel_bg_info);
        // The photo box is the screen width minus 32 dp at a 312:176 ratio. For example, a 1080 px
        // screen at density 3 gives 984 px wide and 984 * 176 / 312 = 555 px high after
        // truncation.
        bgWidth = UIsUtils.getScreenWidth() - SizeUtils.dp2px(32);
        bgHeight = (int) (bgWidth * 176.0f / 312.0f);
        layoutParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        layoutParams.topMargin = SizeUtils.dp2px(5);
        infoLayout.setLayoutParams(layoutParams);

        mPhotoStudioView = convertView.getView(R.id.hotel_bg);
        mPhotoStudioView.setImageLoader(new BannerImageLoader(bgWidth, bgHeight));
        mPhotoStudioView.setIndicatorGravity(BannerConfig.RIGHT);
        // Without head URLs a single fixed entry is passed, so the banner always receives a
        // non-empty list.
        if (null != item.getHeadUrls() && !item.getHeadUrls().isEmpty())
        {
            mPhotoStudioView.setImages(item.getHeadUrls());
        } else
        {
            List<String> photoList = new ArrayList<>();
            photoList.add("1111");
            mPhotoStudioView.setImages(photoList);
        }
        // Here position is the banner page index, not the row index that the row listener reports.
        mPhotoStudioView.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position)
            {

                // Only these two event types add a custom click record; the Umeng event below is
                // sent for every type.
                if ("NewHotel_Hotel.Click".equals(mEventType))
                {
                    SenCheUtils.appClickCustomize("新店列表_点击酒店");
                } else if ("Brand_HotList_Hotel.Click".equals(mEventType))
                {
                    SenCheUtils.appClickCustomize("品牌页面_热门酒店列表_点击酒店");
                }
                Map<String, String> mapClickHotel = new HashMap<>();
                mapClickHotel.put("Position", String.valueOf(position));
                // The id is parsed as a double and formatted with "#.##", so "1024.0" becomes
                // "1024" before Integer.parseInt reads it.
                mapClickHotel.put("HotelID", CommonUtils.doubleToString(Double.parseDouble(item.getId()), "#.##"));
                MobclickAgent.onEvent(mContext, mEventType, mapClickHotel);
                int hotelId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(item.getId()), "#.##"));
                // The time zone string is parsed to an int on each click; the event carries hotel
                // id, time zone and brand code.
                EventBus.getDefault().post(new SearchResultEvent(hotelId, Integer.parseInt(item.getTimeZone()),
                        mBrandCode));
            }
        });
        mPhotoStudioView.start();
        moneyDetail = convertView.getView(R.id.money_detail_layout);

        conditionType = convertView.getView(R.id.is_manfang);
        // A price that does not parse is caught here. The price block is then hidden.
        try
        {
            // Stock status 3 hides the price block and shows the booked-out text, including the
            // check date only when isShowChooseDate is true.
            if (3 == item.getStockStatus())
            {
                moneyDetail.setVisibility(View.GONE);
                conditionType.setVisibility(View.VISIBLE);
                if (isShowChooseDate)
                {
                    conditionType.setText(String.format("所选日期%s已订满", date));
                } else
                {
                    conditionType.setText("订满");
                }
            } else
            {
                moneyDetail.setVisibility(View.VISIBLE);
                conditionType.setVisibility(View.GONE);
                // The starting price is divided by 100 with integer division, so "12850" shows as
                // 128.
                convertView.setText(R.id.price_tv, String.valueOf(Long.parseLong(item.getStartingPrice()) / 100));
            }
        } catch (Exception ex)
        {
            // The condition view was hidden before the parse, so a price that does not parse
            // leaves both blocks hidden.
            moneyDetail.setVisibility(View.GONE);
            ex.printStackTrace();
        }

        // This has to run before the margin check below, which reads this badge's visibility.
        convertView.setVisible(R.id.topcommend_iv, 1 == item.getFeatured());
        hotelLayout = convertView.getView(R.id.hotel_layout);
        hotelInfolayoutParams = (RecyclerView.LayoutParams) hotelLayout.getLayoutParams();

        // Only the first row without the featured badge can get -5 dp, and only inside a
        // SearchResultActivity whose isRecommend is false; every other row gets 5 dp.
        if (posiion == 0 && convertView.getView(R.id.topcommend_iv).getVisibility() == View.GONE)
        {
            if (mContext instanceof SearchResultActivity && !((SearchResultActivity) mContext).isRecommend)
            {
                hotelInfolayoutParams.topMargin = SizeUtils.dp2px(-5);
            } else
            {
                hotelInfolayoutParams.topMargin = SizeUtils.dp2px(5);
            }
        } else
        {
            hotelInfolayoutParams.topMargin = SizeUtils.dp2px(5);
        }
        hotelLayout.setLayoutParams(hotelInfolayoutParams);

        convertView.setVisible(R.id.topcommend_tv, 1 == item.getVas());
        convertView.setText(R.id.hotel_name, item.getName());
        favourLayout = convertView.getView(R.id.favour_fl);
        // Holders are recycled, so the chips of the previously bound hotel are removed before new
        // ones are added.
        favourLayout.removeAllViews();
        if (item.getPromotionInfo() != null)
        {
            favourLayout.setVisibility(View.VISIBLE);
            favourLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
            favourLayout.setVerticalSpacing(SizeUtils.dp2px(5));
            for (int i = 0; i < item.getPromotionInfo().size(); i++)
            {
                PromotionBean promotionBean = item.getPromotionInfo().get(i);
                TextView favourTv = new TextView(mContext);
                favourTv.getPaint().setFakeBoldText(true);
                // Type 1 promotions use one text color and background pair; every other type uses
                // the second pair.
                if (promotionBean.getType() == 1)
                {
                    favourTv.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
                    favourTv.setBackgroundResource(R.drawable.shape_ffffeed9_round_2);
                } else
                {
                    favourTv.setTextColor(mContext.getResources().getColor(R.color.cFFFF8080));
                    favourTv.setBackgroundResource(R.drawable.shape_ffffe6e6_round_2);
                }
                favourTv.setText(promotionBean.getName());
                favourTv.setGravity(Gravity.CENTER);
                favourTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                favourTv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(3), SizeUtils.dp2px(5), SizeUtils.dp2px(3));
                favourLayout.addView(favourTv);
            }
        } else
        {
            favourLayout.setVisibility(View.GONE);
        }
        cityLabelTv = convertView.getView(R.id.city_label_tv);
        // The city label is always hidden here, though its text is still set below.
        cityLabelTv.setVisibility(View.GONE);
        score = convertView.getView(R.id.score_tv);
        score_unit = convertView.getView(R.id.score_unit_tv);
        comment = convertView.getView(R.id.comment_tv);
        comment_unit = convertView.getView(R.id.comment_unit_tv);

        // Score and comment count show only when both are non-empty and at least 1; otherwise all
        // four views are hidden together.
        if (StringUtils.isEmpty(item.getScore()) || StringUtils.isEmpty(item.getCommentCount()) ||
                Double.parseDouble(item.getScore()) < 1 || Double.parseDouble(item.getCommentCount()) < 1)
        {
            score.setVisibility(View.GONE);
            score_unit.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
            comment_unit.setVisibility(View.GONE);
        } else
        {
            score.setText(String.valueOf(item.getScore()));
            comment.setText(String.valueOf(item.getCommentCount()));
            score.setVisibility(View.VISIBLE);
            score_unit.setVisibility(View.VISIBLE);
            comment.setVisibility(View.VISIBLE);
            comment_unit.setVisibility(View.VISIBLE);
        }

        locationDetail = convertView.getView(R.id.location_detail_tv);
        locationDetail.setText(item.getAddress());

        cityTv = convertView.getView(R.id.city_tv);
        // A landmark name takes priority over the city name for both city views.
        if (!TextUtils.isEmpty(item.getLandmarkName()))
        {
            cityTv.setText(item.getLandmarkName());
            cityLabelTv.setText(item.getLandmarkName());
        } else
        {
            cityTv.setText(item.getCityName());
            cityLabelTv.setText(item.getCityName());
        }
        labelLayout = convertView.getView(R.id.hotel_flowlayout);
        // Cleared for the same recycling reason as the promotion chips.
        labelLayout.removeAllViews();
        labelLayout.setMaxLine(1);
        labelLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
        String labels = item.getLabelItems();
        if (!TextUtils.isEmpty(labels))
        {
            // Labels arrive as one comma-separated string with one chip per part, so "A,B" gives
            // two chips.
            String[] labelsArr = labels.split(",");
            for (String label : labelsArr)
            {
                TextView textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                textView.setBackgroundResource(R.drawable.shape_66000000__corner_4);
                textView.setText(label);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                labelLayout.addView(textView);
            }
        }
        // Each bind replaces the previous listener with one that captures this row's item and
        // position.
        hotelLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if ("NewHotel_Hotel.Click".equals(mEventType))
                {
                    SenCheUtils.appClickCustomize("新店列表_点击酒店");
                } else if ("Brand_HotList_Hotel.Click".equals(mEventType))
                {
                    SenCheUtils.appClickCustomize("品牌页面_热门酒店列表_点击酒店");
                }

                Map<String, String> mapClickHotel = new HashMap<>();
                mapClickHotel.put("Position", String.valueOf(posiion));
                mapClickHotel.put("HotelID", CommonUtils.doubleToString(Double.parseDouble(item.getId()), "#.##"));

                MobclickAgent.onEvent(mContext, mEventType, mapClickHotel);
                int hotelId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(item.getId()), "#.##"));
                EventBus.getDefault().post(new SearchResultEvent(hotelId, Integer.parseInt(item.getTimeZone()),
                        mBrandCode));
                // Only the row click, not the banner click, is passed to the Sensors auto-track
                // helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    public void setBrandCode(int brandCode)
    {
        mBrandCode = brandCode;
    }

    public void setEventType(String eventType)
    {
        mEventType = eventType;
    }

    /**
     * 设置是否显示日期
     */
    public void setShowChooseDate(boolean showChooseDate)
    {
        isShowChooseDate = showChooseDate;
    }


}
