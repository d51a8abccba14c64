/*
 * Shows recommended hotels as rows with an image, name, address, price line, score, comment count
 * and comma-separated labels, and opens the hotel detail screen on tap. setViewHolder makes a
 * holder per row; findViews caches its views and bindData fills them for each bean. A tap records
 * an analytics event. startHotelDetail then turns today and tomorrow into check-in and check-out
 * dates and passes them to openHotelDetail, which records a second event and starts the detail
 * activity.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.AutoNewLineLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendHotelAdapter extends BaseRecyclerAdapter<StrategyDetailRecommendHotelBean> {
    @Override
    public CommonHolder<StrategyDetailRecommendHotelBean> setViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout, built from the parent's context.
        return new RecommendHotelViewholder(parent.getContext(), parent);
    }

    public class RecommendHotelViewholder extends CommonHolder<StrategyDetailRecommendHotelBean> {
        public ImageView mRoundedImageView;
        public TextView mItemTitleTv;
        public TextView mAddressTv;
        public TextView mMemberPriceTv;
        public TextView mScoreTv;
        public TextView mCommentTv;
        public AutoNewLineLayout mLableViews;

        public RecommendHotelViewholder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_recommend_hotel);
        }

        @Override
        public void findViews(View rootView) {
            mRoundedImageView = rootView.findViewById(R.id.travel_item_iv);
            mItemTitleTv = rootView.findViewById(R.id.travel_item_title_tv);
            mAddressTv = rootView.findViewById(R.id.travel_item_desc_tv);
            mMemberPriceTv = rootView.findViewById(R.id.travel_item_loc_tv);
            mScoreTv = rootView.findViewById(R.id.travel_item_look_num_tv);
            mCommentTv = rootView.findViewById(R.id.travel_item_like_num_tv);
            mLableViews = rootView.findViewById(R.id.fsv_hotel_bottom);
        }

        @Override
        public void bindData(StrategyDetailRecommendHotelBean bean) {
            // When there is no head image the view shows the default image.
            if (bean.headUrls != null && bean.headUrls.size() > 0) {

                LyGlideUtils.loadRoundCornerImage(bean.headUrls.get(0),
                        mRoundedImageView,
                        R.drawable.ic_huazhu_default_corner_10,
                        10,
                        SizeUtils.dp2px(100),
                        SizeUtils.dp2px(100));
            } else {
                mRoundedImageView.setImageResource(R.drawable.ic_huazhu_default_corner_10);
            }

            mItemTitleTv.setText(bean.name);
            mAddressTv.setText(bean.address);
            // A negative starting price marks the hotel as full for today and shows a fixed notice
            // in one color. Zero and above is a price in hundredths, so 25950 is passed as 259.5,
            // formatted with the pattern "#.#" and shown in a second color.
            if (bean.startingPrice < 0) {
                mMemberPriceTv.setText("今日已订满");
                mMemberPriceTv.setTextColor(getContext().getResources().getColor(R.color.cFF8080));
            } else {
                mMemberPriceTv.setText("会员价¥" + CommonUtils.doubleToString((double) bean.startingPrice / 100, "#.#") + "起");
                mMemberPriceTv.setTextColor(getContext().getResources().getColor(R.color.cFFBA19));
            }

            // The score view shows only when the score rounds to at least 1: 0.4 rounds to 0 and
            // is hidden, while 0.5 rounds to 1 and is shown.
            if (Math.round(bean.score) > 0) {
                mScoreTv.setVisibility(View.VISIBLE);
            } else {
                mScoreTv.setVisibility(View.GONE);
            }
            if (bean.commentCount > 0) {
                mCommentTv.setVisibility(View.VISIBLE);
            } else {
                mCommentTv.setVisibility(View.GONE);
            }
            // Both texts are set whether or not their views are visible, so a hidden view still
            // holds the current bean's values.
            mScoreTv.setText(CommonUtils.doubleToString(bean.score, "0.0") + "分");
            mCommentTv.setText(bean.commentCount + "条评论");
            if (!TextUtils.isEmpty(bean.labelItems)) {
                mLableViews.setVisibility(View.VISIBLE);
                // Old labels are removed first because the holder is reused and would otherwise
                // keep the chips of a previous hotel.
                mLableViews.removeAllViews();
                List<String> lableList = Arrays.asList(bean.labelItems.split(","));
                // A string made only of commas, such as ",", splits to an empty list, so no chips
                // are added while the layout stays visible.
                if (lableList.size() > 0) {
                    TextView lableTv;
                    for (String lable : lableList) {
                        // Each label becomes a new centered TextView with 10dp text, 5dp by 2dp
                        // padding and a shared background drawable.
                        lableTv = new TextView(getContext());
                        lableTv.setText(lable);
                        lableTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        lableTv.setBackgroundResource(R.drawable.shape_home_hotel_label_bg);
                        lableTv.setGravity(Gravity.CENTER);
                        lableTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c4A90E2));
                        lableTv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                        mLableViews.addView(lableTv);
                    }
                }
            } else {
                mLableViews.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so it always carries the id of the bean last
            // bound to this holder.
            itemView.setOnClickListener(v -> {
                Map<String, String> hotelRecommendMap = new HashMap<>();
                hotelRecommendMap.put("HotelID", String.valueOf(bean.id));
                MobclickAgent.onEvent(getContext(), "TravelStrategy_HotelRecommend.Click", hotelRecommendMap);
                startHotelDetail(getContext(), bean.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }

    /**
     * Builds today's date and the next day, both as yyyy-MM-dd from the device clock; Calendar.add
     * carries over month and year boundaries.
     */
    private void startHotelDetail(Context context, String recommendID) {
        Calendar c = Calendar.getInstance();
        String nowDate = TimeUtils.millis2String(c.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        c.add(Calendar.DAY_OF_MONTH, 1);
        String nextDate = TimeUtils.millis2String(c.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        openHotelDetail(context, recommendID, nowDate, nextDate);

    }

    /**
     * Records a browse event with the hotel id, a fixed source label and the two dates joined by a
     * space, then opens the detail screen with the same id and dates.
     */
    void openHotelDetail(Context context, String recommendID, String nowDate, String nextDate) {
        Map<String, String> hotelMap = new HashMap<>();
        hotelMap.put("HotelID", recommendID);
        hotelMap.put("HotelDetailFrom", "消息列表");
        hotelMap.put("CheckinCheckout", nowDate + " " + nextDate);
        MobclickAgent.onEvent(context, "HotelDetail.Brow", hotelMap);

        HotelDetailActivity.startActivity(context, recommendID, nowDate, nextDate);
    }
}
