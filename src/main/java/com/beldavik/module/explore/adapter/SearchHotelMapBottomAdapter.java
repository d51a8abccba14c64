/*
 * Supplies the swipeable hotel cards shown beneath markers on a Baidu map search screen, one page
 * per Marker in mData. Each Marker's extra-info Bundle must hold a SearchResultModel under
 * "hotel_data"; instantiateItem reads it and fills a card with image, badges, price or sold-out
 * state, area and landmark names, distance, score, labels and a click handler. setDatas replaces
 * the marker list and calls notifyDataSetChanged, and because getItemPosition returns
 * POSITION_NONE every page is then rebuilt. A card click posts a SearchResultMapEvent with the
 * hotel id on the default EventBus and logs Umeng and custom analytics events.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.mapapi.map.Marker;
import com.beldavik.R;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.SearchResultMapEvent;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图搜索页面的Marker下方的卖点以及介绍布局
 */
public class SearchHotelMapBottomAdapter extends PagerAdapter {

    /**
     * Filled only through setDatas, which copies the given markers into this list.
     */
    private List<Marker> mData = new ArrayList<>();
    private Context mContext;

    public SearchHotelMapBottomAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be destroyed and re-created on notifyDataSetChanged,
        // so cards always reflect the current markers.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View hotelView = LayoutInflater.from(mContext).inflate(R.layout.result_hotel_map_info_item_layout, container, false);
        // Each marker must carry a SearchResultModel under "hotel_data"; the model is read once
        // here and captured by the click lambda below.
        final SearchResultModel hotelSearchItem = (SearchResultModel) mData.get(position).getExtraInfo().get("hotel_data");
        LinearLayout mHotelLl;
        ImageView mHotelIv;
        LinearLayout mScoreReplaceLl;
        mHotelLl = hotelView.findViewById(R.id.hotel_layout);
        mHotelIv = hotelView.findViewById(R.id.hotel_bg_iv);
        mScoreReplaceLl = hotelView.findViewById(R.id.score_replace_ll);

        mHotelLl.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("Stock", String.valueOf(hotelSearchItem.getStockStatus()));
            // The string id is parsed as a double and formatted with "#.##" by CommonUtils; the
            // same text goes into the Umeng map and, through Integer.parseInt, into the posted
            // event, so parseInt throws unless the formatted id is a whole number.
            map.put("HotelID", CommonUtils.doubleToString(Double.parseDouble(hotelSearchItem.getId()), "#.##"));
            MobclickAgent.onEvent(mContext, "HotelMap_Hotel.Click", map);
            int hotelId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(hotelSearchItem.getId()), "#.##"));
            EventBus.getDefault().post(new SearchResultMapEvent(hotelId));
            SenCheUtils.appClickCustomize("酒店搜索地图_点击酒店");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        String headUrl = null;
        // headUrl stays null when the list is null or empty, and the image loader is still called
        // with it.
        if (hotelSearchItem.getHeadUrls() != null && !hotelSearchItem.getHeadUrls().isEmpty()) {
            headUrl = hotelSearchItem.getHeadUrls().get(0);
        }
        // supportIntegral 2 shows score_replace_ll; any other value hides it.
        if (hotelSearchItem.getSupportIntegral() == 2) {
            mScoreReplaceLl.setVisibility(View.VISIBLE);
        } else {
            mScoreReplaceLl.setVisibility(View.GONE);
        }
        LyGlideUtils.loadLeftRoundCornerImage(headUrl, mHotelIv, 10, SizeUtils.dp2px(90), SizeUtils.dp2px(135));
        hotelView.findViewById(R.id.jingxuan).setVisibility(hotelSearchItem.getFeatured() == 1 ? View.VISIBLE : View.GONE);
        // Stock status 3 hides the price area (score_ll) and labels (result_fl) and may show the
        // top score block; both visibilities are set again further down, and result_fl's final
        // state depends on the label count.
        if (hotelSearchItem.getStockStatus() == 3) {
            hotelView.findViewById(R.id.score_ll).setVisibility(View.GONE);
            hotelView.findViewById(R.id.result_fl).setVisibility(View.GONE);
            // The score block needs both strings non-empty and each at least 1 once parsed, e.g.
            // score "4.6" with comment count "0" hides it; the emptiness checks come first so
            // Double.parseDouble only runs on non-empty text.
            if (StringUtils.isEmpty(hotelSearchItem.getScore()) || (StringUtils.isEmpty(hotelSearchItem.getCommentCount()))
                    || (Double.parseDouble(hotelSearchItem.getScore()) < 1
                    || Double.parseDouble(hotelSearchItem.getCommentCount()) < 1)) {
                hotelView.findViewById(R.id.score_top_ll).setVisibility(View.GONE);
            } else {
                hotelView.findViewById(R.id.score_top_ll).setVisibility(View.VISIBLE);
                TextView scoreTv = hotelView.findViewById(R.id.score_top_tv);
                scoreTv.setText(String.valueOf(hotelSearchItem.getScore()));
                TextView commentTv = hotelView.findViewById(R.id.comment_top_num_tv);
                String comment = hotelSearchItem.getCommentCount();
                // The comment count is parsed as a double here, as in the check above, e.g.
                // "1000" shows "999+".
                if (Double.parseDouble(hotelSearchItem.getCommentCount()) > 999) {
                    comment = "999+";
                }
                commentTv.setText(comment);
            }
        } else {
            hotelView.findViewById(R.id.score_ll).setVisibility(View.VISIBLE);
            hotelView.findViewById(R.id.result_fl).setVisibility(View.VISIBLE);
            // The starting price is an integer string parsed with Long.parseLong and divided by
            // 100 in long arithmetic, so "15890" shows "158".
            String money = String.valueOf(Long.parseLong(hotelSearchItem.getStartingPrice()) / 100L);
            ((TextView) hotelView.findViewById(R.id.money_tv)).setText(money);
        }
        TextView hotelTv = ((TextView) hotelView.findViewById(R.id.hotel_title_tv));
        hotelTv.setText(hotelSearchItem.getName());
        // Each name shows its separator line and text when present; otherwise the separator is
        // hidden and the text cleared, which feeds the distance_ll check below.
        if (!TextUtils.isEmpty(hotelSearchItem.getTradingAreaName())) {
            hotelView.findViewById(R.id.land_line_tv).setVisibility(View.VISIBLE);
            ((TextView) hotelView.findViewById(R.id.land_tv)).setText(hotelSearchItem.getTradingAreaName());
        } else {
            hotelView.findViewById(R.id.land_line_tv).setVisibility(View.GONE);
            ((TextView) hotelView.findViewById(R.id.land_tv)).setText("");
        }
        if (!TextUtils.isEmpty(hotelSearchItem.getLandmarkName())) {
            hotelView.findViewById(R.id.mark_line_tv).setVisibility(View.VISIBLE);
            ((TextView) hotelView.findViewById(R.id.mark_tv)).setText(hotelSearchItem.getLandmarkName());
        } else {
            hotelView.findViewById(R.id.mark_line_tv).setVisibility(View.GONE);
            ((TextView) hotelView.findViewById(R.id.mark_tv)).setText("");
        }
        TextView distanceTv = hotelView.findViewById(R.id.distance_tv);
        // Same-city hotels (flag 1) show their own distance from the user, hidden when negative;
        // other hotels show the distance to the first nearest POI, or nothing if the list is null
        // or empty. Hiding the distance also hides land_line_tv, even if a trading area name made
        // it visible above.
        if (hotelSearchItem.getSameCityFlag() == 1) {
            if (hotelSearchItem.getDistance() < 0) {
                hotelView.findViewById(R.id.land_line_tv).setVisibility(View.GONE);
                distanceTv.setVisibility(View.GONE);
            } else {
                distanceTv.setVisibility(View.VISIBLE);
                distanceTv.setText(String.format("距您%s", CommonUtils.getDistance(hotelSearchItem.getDistance())));
            }
        } else {
            List<SearchResultModel.NearPoi> nearPoiArrayList = hotelSearchItem.getNearestPOIList();
            if (nearPoiArrayList != null && !nearPoiArrayList.isEmpty()) {
                SearchResultModel.NearPoi nearPoi = nearPoiArrayList.get(0);
                distanceTv.setVisibility(View.VISIBLE);
                distanceTv.setText(String.format("距%s%s", nearPoi.getName(), CommonUtils.getDistance(nearPoi.getDistance())));
            } else {
                hotelView.findViewById(R.id.land_line_tv).setVisibility(View.GONE);
                distanceTv.setVisibility(View.GONE);
            }
        }
        // The whole distance row is hidden only when the distance, the landmark and the trading
        // area are all absent.
        if (distanceTv.getVisibility() == View.GONE && TextUtils.isEmpty(hotelSearchItem.getLandmarkName()) && TextUtils.isEmpty(hotelSearchItem.getTradingAreaName())) {
            hotelView.findViewById(R.id.distance_ll).setVisibility(View.GONE);
        } else {
            hotelView.findViewById(R.id.distance_ll).setVisibility(View.VISIBLE);
        }

        // Same score test as in the stock-3 branch, applied to score_top_ll1 for every stock
        // status; it writes score_top_tv and comment_top_num_tv again, so both blocks show the
        // same text.
        if (StringUtils.isEmpty(hotelSearchItem.getScore()) || (StringUtils.isEmpty(hotelSearchItem.getCommentCount()))
                || (Double.parseDouble(hotelSearchItem.getScore()) < 1
                || Double.parseDouble(hotelSearchItem.getCommentCount()) < 1)) {
            hotelView.findViewById(R.id.score_top_ll1).setVisibility(View.GONE);
        } else {
            hotelView.findViewById(R.id.score_top_ll1).setVisibility(View.VISIBLE);
            TextView scoreTv = hotelView.findViewById(R.id.score_top_tv);
            scoreTv.setText(String.valueOf(hotelSearchItem.getScore()));
            TextView commentTv = hotelView.findViewById(R.id.comment_top_num_tv);
            String comment = hotelSearchItem.getCommentCount();
            if (Double.parseDouble(hotelSearchItem.getCommentCount()) > 999) {
                comment = "999+";
            }
            scoreTv.setText(String.valueOf(hotelSearchItem.getScore()));
            commentTv.setText(comment);
        }

        // stock_flag_tv is shown only for stock status 2.
        hotelView.findViewById(R.id.stock_flag_tv).setVisibility(hotelSearchItem.getStockStatus() == 2 ? View.VISIBLE : View.GONE);
        hotelView.findViewById(R.id.jingxuan).setVisibility(hotelSearchItem.getFeatured() == 1 ? View.VISIBLE : View.GONE);

        RelativeLayout  mScoreLl = hotelView.findViewById(R.id.score_ll);
        ImageView mIvOrderFull = hotelView.findViewById(R.id.iv_order_full);
        TextView mTvHotHotel = hotelView.findViewById(R.id.tv_hot_hotel);
        TextView mTvLightSpot = hotelView.findViewById(R.id.tv_lightSpot);
        TextView mMoneyTv = hotelView.findViewById(R.id.money_tv);
        TextView mOriginPriceTv = hotelView.findViewById(R.id.origin_price_tv);
        // Strike-through plus anti-aliasing on the original price; the text is basicPrice divided
        // by 100, prefixed with ¥.
        mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mOriginPriceTv.getPaint().setAntiAlias(true);
        mOriginPriceTv.setText("¥" + String.valueOf(hotelSearchItem.getBasicPrice() / 100L));

        // This second stock check sets score_ll's final visibility and toggles the sold-out image,
        // the hot-hotel tag and the lightspot line; for other statuses the price is written again
        // and the lightspot is wrapped in curly quotes.
        if (hotelSearchItem.getStockStatus() == 3) {
            mIvOrderFull.setVisibility(View.VISIBLE);
            mScoreLl.setVisibility(View.GONE);
            mTvHotHotel.setVisibility(View.VISIBLE);
            mTvLightSpot.setVisibility(View.GONE);
        } else {
            mIvOrderFull.setVisibility(View.GONE);
            mScoreLl.setVisibility(View.VISIBLE);
            mTvHotHotel.setVisibility(View.GONE);
            mTvLightSpot.setVisibility(View.VISIBLE);
            mMoneyTv.setText(String.valueOf(Long.parseLong(hotelSearchItem.getStartingPrice()) / 100L));
            mTvLightSpot.setText( String.format("“%s”", hotelSearchItem.getLightspot()));
        }

        FlowLayout mFlowlayout = hotelView.findViewById(R.id.result_fl);
        // Labels are rebuilt from scratch with a one-line limit and 4dp horizontal spacing; types
        // 100 and 101 each get their own color and background pair, and any other type gets the
        // red pair.
        mFlowlayout.removeAllViews();
        mFlowlayout.setMaxLine(1);
        mFlowlayout.setHorizontalSpacing(SizeUtils.dp2px(4));
        List<SearchResultModel.label> labelArraysList = hotelSearchItem.getLabels();
        if (labelArraysList != null) {
            for (SearchResultModel.label labelItem : labelArraysList) {
                TextView label = new TextView(mContext);

                label.setTypeface(Typeface.DEFAULT_BOLD);
                if (labelItem.getType() == 100) {
                    label.setTextColor(mContext.getResources().getColor(R.color.cFF5986B3));
                    label.setBackgroundResource(R.drawable.shape_fff0f7ff_round_4);
                } else if (labelItem.getType() == 101) {
                    label.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                    label.setBackgroundResource(R.drawable.shape_efdcbd_round_4);
                } else {
                    label.setTextColor(mContext.getResources().getColor(R.color.cFFF25555));
                    label.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
                }
                label.setText(labelItem.getName());
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                label.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                mFlowlayout.addView(label);
            }
        }

        // result_fl ends visible only when at least one label was added, overriding the stock
        // branches above; e.g. stock status 3 with two labels leaves it visible.
        mFlowlayout.setVisibility(mFlowlayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        container.addView(hotelView);
        return hotelView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    /**
     * Copies the given markers so later changes to the caller's list do not affect the pager, then
     * notifies it so every page is rebuilt.
     */
    public void setDatas(List<Marker> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }
}
