/*
 * Renders one recommended hotel card from values packed into the fragment arguments, and reports
 * taps on it. getFragment stores the currency symbol, the reference latitude and longitude, the
 * serialized hotel bean and the card's position. When the base class calls initView, those
 * arguments are unpacked into fields and then bound to the card's views. The score, price, image,
 * labels and distance are each shown, hidden or formatted from the bean, and a click forwards the
 * stored position to the listener set through setOnRecommendHotelListener.
 */
package com.beldavik.module.explore.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.room_type.HotelInfoBean;
import com.beldavik.module.explore.adapter.RoomTypeAdapter;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.LocationUtils;
import com.beldavik.view.AutoNewLineLayout;

public class HotelRecommendFragment extends MvpBaseFragment {
    /**
     * 货币类型
     */
    public static final String SYMBOL = "symbol";
    /**
     * 纬度
     */
    public static final String LAT = "lat";
    /**
     * 经度
     */
    public static final String LOT = "lot";
    /**
     * 数据对象
     */
    public static final String OBJ = "obj";
    /**
     * 视图的位置
     */
    public static final String POSITION = "position";

    private String symbol;
    private double lat;
    private double lot;
    private HotelInfoBean hotelInfoBean;
    private int position;
    /**
     * Optional; it is read at click time, so it may be set before or after the view is built.
     */
    private RoomTypeAdapter.OnRecommendHotelListener onRecommendHotelListener;

    public void setOnRecommendHotelListener(RoomTypeAdapter.OnRecommendHotelListener onRecommendHotelListener) {
        this.onRecommendHotelListener = onRecommendHotelListener;
    }

    /**
     * Puts every input into the arguments bundle so initParamData can read them back; a fragment
     * made with the plain constructor has no arguments for initParamData to read.
     */
    public static HotelRecommendFragment getFragment(String symbol, double lat, double lot,
                                                     HotelInfoBean hotelInfoBean, int position) {
        HotelRecommendFragment hotelRecommendFragment = new HotelRecommendFragment();
        Bundle args = new Bundle();
        args.putString(SYMBOL, symbol);
        args.putDouble(LAT, lat);
        args.putDouble(LOT, lot);
        args.putSerializable(OBJ, hotelInfoBean);
        args.putInt(POSITION, position);
        hotelRecommendFragment.setArguments(args);
        return hotelRecommendFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.item_room_type_hotel_recommend_item;
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Arguments are unpacked first because the view binding below reads symbol, lat, lot,
     * hotelInfoBean and position from the fields.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initParamData(getArguments());
        initView(contentView);
    }

    private void initParamData(Bundle arguments) {
        symbol = arguments.getString(SYMBOL);
        lat = arguments.getDouble(LAT);
        lot = arguments.getDouble(LOT);
        hotelInfoBean = (HotelInfoBean) arguments.getSerializable(OBJ);
        position = arguments.getInt(POSITION);
    }

    private void initView(View contentView) {
        ImageView ivHome = (ImageView) contentView.findViewById(R.id.iv_home);//主图
        TextView hotelName = (TextView) contentView.findViewById(R.id.hotel_name);//酒店名称
        TextView tvCity = (TextView) contentView.findViewById(R.id.tv_city);//商圈
        TextView realAddress = (TextView) contentView.findViewById(R.id.real_address);//地址
        AutoNewLineLayout flowLayout = (AutoNewLineLayout) contentView.findViewById(R.id.hotel_flowlayout);//酒店标签
        MyRatingBar ratingBar = (MyRatingBar) contentView.findViewById(R.id.ratingbar);//酒店星级
        TextView tvScore = (TextView) contentView.findViewById(R.id.tv_score);//酒店评分
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);//酒店价格
        TextView distanceTv = (TextView) contentView.findViewById(R.id.distance_tv);//距离
        TextView noRoomTv = (TextView) contentView.findViewById(R.id.no_room_tv);
        LinearLayout priceRl = (LinearLayout) contentView.findViewById(R.id.price_rl);//价格


        hotelName.setText(hotelInfoBean.name);//酒店名称
        tvCity.setText(hotelInfoBean.cityName);//商圈
        realAddress.setText(hotelInfoBean.address);//酒店地址
        // Float.parseFloat throws if score is null or not a number, so the bean must carry a
        // numeric score string; the same parsed value drives both the stars and whether the score
        // text is shown.
        ratingBar.setStar(Float.parseFloat(hotelInfoBean.score));//星级
        if (Float.parseFloat(hotelInfoBean.score) > 0) {//评分
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(getString(R.string.room_type_hotel_recommend_score, hotelInfoBean.score));
        } else {
            tvScore.setVisibility(View.GONE);
        }
        // A negative starting price means no bookable room, so the price block is hidden and the
        // no-room text is shown instead; a price of zero still shows the price block.
        if (hotelInfoBean.startingPrice < 0) {//酒店价格
            priceRl.setVisibility(View.GONE);
            noRoomTv.setVisibility(View.VISIBLE);
        } else {
            priceRl.setVisibility(View.VISIBLE);
            noRoomTv.setVisibility(View.GONE);
        }

        // The price text is set even when its block is hidden, and the stored price is divided by
        // 100 before it is formatted with the currency symbol.
        tvPrice.setText(getString(R.string.room_type_hotel_recommend_price_start, symbol, hotelInfoBean.startingPrice / 100));

        if (hotelInfoBean != null && hotelInfoBean.headUrls != null && hotelInfoBean.headUrls.size() > 0) {//图片
            GlideUtils.load(hotelInfoBean.headUrls.get(0), ivHome, R.drawable.ic_huazhu_def_312x176);
        }
        if (!TextUtils.isEmpty(hotelInfoBean.labelItems)) {//标签
            flowLayout.setVisibility(View.VISIBLE);
            String[] labels = hotelInfoBean.labelItems.split(",");
            // Cleared before adding so that rebinding does not append labels to earlier ones.
            flowLayout.removeAllViews();
            // At most three labels are shown: "wifi,parking,gym,pool" splits into four and only
            // the first three get views, while "wifi,gym" shows both.
            int labelCount = labels.length > 3 ? 3 : labels.length;
            for (int i = 0; i < labelCount; i++) {
                TextView labelTv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_room_type_label, null);
                labelTv.setText(labels[i]);
                flowLayout.addView(labelTv);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }

        // Distance runs from the coordinates passed into getFragment to the hotel's coordinates;
        // LocationUtils computes the distance and formats it.
        distanceTv.setText(LocationUtils.getDoubleDistance(LocationUtils.
                getDistance(lat, lot, hotelInfoBean.latitude, hotelInfoBean.longitude)));//距离


        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecommendHotelListener != null) {
                    // Reports the position given at creation, not a position looked up from the
                    // view.
                    onRecommendHotelListener.onRecommendHotel(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle arguments) {
    }

    @Override
    public void onCompleted(int id) {

    }

    @Override
    public void onError(Throwable e, int id) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int id) {

    }
}
