/*
 * Backs a ViewPager of recommended hotels on the room-type page. Each page is a card inflated from
 * item_room_type_hotel_recommend_item and filled by initView from one HotelInfoBean, taken from a
 * list copied once at construction. A card shows the hotel's name, city, address, rating, stock
 * state, price, up to three labels and its distance from the latitude and longitude given to the
 * constructor. A card click sends the page position to the listener set with
 * setOnRecommendHotelListener; the listener is read at click time, so it may be set after pages
 * exist. Each page is the inflated view itself, so isViewFromObject compares by identity and
 * destroyItem removes the object from the container.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.model.room_type.HotelInfoBean;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.util.LocationUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 房型页推荐酒店
 */
public class RoomTypeRecommendHotelAdapter2 extends PagerAdapter {
    private Context mContext;
    /**
     * Filled from the constructor's list with addAll, so later adds or removes on the caller's
     * list do not reach the pager.
     */
    private List<HotelInfoBean> mDataList = new ArrayList<>();
    private RoomTypeAdapter.OnRecommendHotelListener onRecommendHotelListener;
    private String symbol;
    //参照点坐标，用于计算与酒店的距离
    private double mLat, mLon;

    public RoomTypeRecommendHotelAdapter2(FragmentManager fm, List<HotelInfoBean> pages, Context context, String symbol, double lat, double lon) {
        mDataList.addAll(pages);
        mContext = context;
        this.symbol = symbol;
        mLat = lat;
        mLon = lon;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every existing page as changed on
        // notifyDataSetChanged, so all pages are destroyed and rebuilt instead of kept.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly below; the returned view is the page key matched in isViewFromObject and
        // destroyItem.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_type_hotel_recommend_item, container, false);
        initView(view, position);
        container.addView(view);
        return view;
    }

    private void initView(View mainView, final int position) {
        HotelInfoBean data = mDataList.get(position);
        TextView hotelNameTv;
        ImageView ivHome;
        TextView cityTv;
        MyRatingBar ratingBar;
        TextView tvScore;
        LinearLayout scoreLl;
        TextView priceTv;
        TextView distanceTv;
        TextView noRoomTv;
        LinearLayout priceRl;
        FlowLayout hotelFlowLayout;
        ivHome = mainView.findViewById(R.id.iv_home);
        hotelNameTv = mainView.findViewById(R.id.hotel_name);
        TextView realAddress = mainView.findViewById(R.id.real_address);

        hotelFlowLayout = mainView.findViewById(R.id.hotel_flowlayout);
        ratingBar = mainView.findViewById(R.id.ratingbar);
        tvScore = mainView.findViewById(R.id.tv_score);
        scoreLl = mainView.findViewById(R.id.score_ll);
        priceTv = mainView.findViewById(R.id.tv_price);
        distanceTv = mainView.findViewById(R.id.distance_tv);
        noRoomTv = mainView.findViewById(R.id.no_room_tv);
        priceRl = mainView.findViewById(R.id.price_rl);

        cityTv = mainView.findViewById(R.id.tv_city);

        hotelNameTv.setText(data.name);
        cityTv.setText(data.cityName);
        realAddress.setText(data.address);
        // score is a numeric string; Float.parseFloat throws on null or non-numeric text, so the
        // bean must carry a parsable value, which feeds both the star bar and the visibility
        // check.
        ratingBar.setStar(Float.parseFloat(data.score));
        if (Float.parseFloat(data.score) > 0) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(mContext.getString(R.string.room_type_hotel_recommend_score, data.score));
        } else {
            tvScore.setVisibility(View.GONE);
        }
        // A hotel with no comments hides the score even when it is positive, e.g. score "4.5" with
        // commentCount 0 ends GONE; scoreLl then mirrors tvScore's final visibility.
        if (data.commentCount == 0) {
            tvScore.setVisibility(View.GONE);
        }
        if (tvScore.getVisibility() == View.VISIBLE) {
            scoreLl.setVisibility(View.VISIBLE);
        } else {
            scoreLl.setVisibility(View.GONE);
        }

        // Stock status 3 swaps the price row for a fixed sold-out message in 12sp and the
        // cFFFF5500 color; any other status shows the price row and hides the message.
        if (data.stockStatus == 3) {
            priceRl.setVisibility(View.GONE);
            noRoomTv.setVisibility(View.VISIBLE);
            noRoomTv.setText("所选日期已订满");
            noRoomTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            noRoomTv.setTextColor(mContext.getResources().getColor(R.color.cFFFF5500));
        } else {
            priceRl.setVisibility(View.VISIBLE);
            noRoomTv.setVisibility(View.GONE);
        }
        // Negative prices are clamped to 0 in the bean itself, so the stored value changes too;
        // the text then shows startingPrice divided by 100.
        if (data.startingPrice < 0) {
            data.startingPrice = 0;
        }
        priceTv.setText(String.valueOf(data.startingPrice / 100));
        // Only the first head image is loaded; with a null or empty list the ImageView keeps
        // whatever the layout defines.
        if (data.headUrls != null && data.headUrls.size() > 0) {
            LyGlideUtils.loadLeftRoundCornerImage(data.headUrls.get(0), ivHome, 10, SizeUtils.dp2px(114), SizeUtils.dp2px(120));
        }

        if (TextUtils.isEmpty(data.labelItems)) {
            hotelFlowLayout.setVisibility(View.GONE);
        } else {
            hotelFlowLayout.setVisibility(View.VISIBLE);
            hotelFlowLayout.setMaxLine(1);
            hotelFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
            hotelFlowLayout.setVerticalSpacing(SizeUtils.dp2px(5));
            String[] labelArray = data.labelItems.split(",");
            // At most three labels are added: "a,b,c,d" yields a, b and c, while "a,b" yields
            // both; the isEmpty check above keeps an empty string from reaching split.
            int itemCount = 3;
            hotelFlowLayout.removeAllViews();
            if (labelArray.length <= itemCount) {
                itemCount = labelArray.length;
            }
            for (int i = 0; i < itemCount; i++) {
                TextView label = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_room_type_label, null);
                label.setText(labelArray[i]);
                hotelFlowLayout.addView(label);
            }
        }

        //距离 距离我的定位距离
        distanceTv.setText(LocationUtils.getDoubleDistance(LocationUtils.getDistance(mLat, mLon, data.latitude, data.longitude)));
        // position is the page index fixed when this card was built; the click is reported to the
        // listener if one is set and to Sensors analytics in every case.
        mainView.setOnClickListener(v -> {
            if (onRecommendHotelListener != null) {
                onRecommendHotelListener.onRecommendHotel(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setOnRecommendHotelListener(RoomTypeAdapter.OnRecommendHotelListener onRecommendHotelListener) {
        this.onRecommendHotelListener = onRecommendHotelListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
