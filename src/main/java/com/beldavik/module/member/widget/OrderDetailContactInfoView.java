/*
 * Fills an order-detail card with the hotel's name, address, distance and trade area, the guests,
 * the stay dates, the room and breakfast, a receipt note, remarks and business-trip fields. The
 * constructors inflate one layout and cache its child views. setData stores the model, then runs
 * setLocationInfo, setOrderInfo and operateUpdate in that order. Each step rewrites text and
 * visibility from mModel. operateUpdate must run last because setOrderInfo can make the receipt
 * row visible again. The click listeners read mModel when tapped, not when they are set.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.model.LocationBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description 订单详情-联系人信息
 */
public class OrderDetailContactInfoView extends LinearLayout {

    /**
     * Child views cached once by initView; every setData call rewrites these same views instead of
     * inflating new ones.
     */
    private LinearLayout mReceiptLl, mRemarksLl;
    private TextView mHotelNameTv, mHotelPositionTv;
    private TextView mBedTypeTv, mRoomNumTv, mLiveTimeTv, mReceiptTv;
    private RelativeLayout mPositionRl;
    private LinearLayout mNaviBarLl;
    private LinearLayout mPositionLl;
    private LinearLayout mEnterLl;
    private TextView mEnterLeaveTv;
    private TextView mEnterTimeTv;

    private TextView mLocationDisTv;
    private TextView mNearPoiTv;
    private TextView mTradeAreaTv;
    private LinearLayout mCheckInOutLl;
    private LinearLayout mRoomNumLl;
    private LinearLayout mRoomTypeLl;
    private LinearLayout mPositionContentLl, mPositionDistanceLl;
    private LinearLayout mEmallLl;

    private TextView mContactPersonTv, mContactNumberTv, mContactEmailTv, mIdentityCardTv;
    private LinearLayout mStaffIdLl, mIdentityCardLl;
    private TextView mStaffIdTv;
    private TextView mRemarkTagTv;
    private TextView mRemarksTv;

    /**
     * Model from the latest setData call; the hotel click listener reads it at tap time, so a
     * later setData changes which hotel a tap opens.
     */
    private OrderDetailModel mModel;

    public OrderDetailContactInfoView(Context context) {
        this(context, null);
    }

    public OrderDetailContactInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so initView runs exactly once however the
     * view is built.
     */
    public OrderDetailContactInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children are added under this LinearLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.house_live_info_layout, this, true);

        mPositionRl = findViewById(R.id.ll_position);
        mHotelNameTv = findViewById(R.id.tv_hotel_name);
        mHotelPositionTv = findViewById(R.id.tv_hotel_position);

        mContactPersonTv = findViewById(R.id.tv_contact_persion);
        mStaffIdLl = findViewById(R.id.ll_staff_id);
        mStaffIdTv = findViewById(R.id.tv_staff_id);
        mEnterLeaveTv = findViewById(R.id.enter_leave_time_tv);
        mEnterLl = findViewById(R.id.enter_time_ll);
        mEnterTimeTv = findViewById(R.id.enter_time_tv);
        mContactNumberTv = findViewById(R.id.tv_contact_number);
        mEmallLl = findViewById(R.id.email_ll);
        mContactEmailTv = findViewById(R.id.tv_contact_email);
        mIdentityCardLl = findViewById(R.id.ll_identity_card);
        mIdentityCardTv = findViewById(R.id.tv_identity_card);
        mCheckInOutLl = findViewById(R.id.check_in_out_ll);
        mLiveTimeTv = findViewById(R.id.tv_live_time);
        mRoomTypeLl = findViewById(R.id.room_type_ll);
        mBedTypeTv = findViewById(R.id.tv_bed_type);
        mRoomNumLl = findViewById(R.id.roon_num_ll);
        mRoomNumTv = findViewById(R.id.tv_room_count);
        mReceiptLl = findViewById(R.id.ll_receipt);
        mReceiptTv = findViewById(R.id.tv_receipt);
        mRemarksLl = findViewById(R.id.remarks_ll);
        mRemarksTv = findViewById(R.id.tv_remark);
        mRemarkTagTv = findViewById(R.id.tv_remark_tag);
        mPositionContentLl = findViewById(R.id.position_content_ll);
        mNaviBarLl = findViewById(R.id.detail_navi_ll);
        mPositionLl = findViewById(R.id.position_ll);

        mLocationDisTv = findViewById(R.id.location_dis_tv);
        mTradeAreaTv = findViewById(R.id.trade_area_tv);
        mNearPoiTv = findViewById(R.id.near_poi_tv);
        mPositionDistanceLl = findViewById(R.id.position_distance_ll);

    }

    private boolean isSameCity(String firstCity, String secondCity) {
        if (TextUtils.isEmpty(firstCity) || TextUtils.isEmpty(secondCity)) {
            return false;
        }

        return firstCity.equals(secondCity) || firstCity.contains(secondCity) || secondCity.contains(firstCity);
    }

    /**
     * Hides the receipt row for order type 6. It runs after setOrderInfo so it overrides the
     * VISIBLE that setOrderInfo sets when hotelInfo.country is 1. A null model or result leaves
     * the row as it was.
     */
    private void operateUpdate() {
        if (null != mModel) {
            OrderDetailModel.OrderResult orderResult = mModel.orderResult;
            if (null != orderResult && orderResult.type == 6) {
                mReceiptLl.setVisibility(GONE);
            }
        }
    }

    /**
     * Expects mModel, mModel.orderResult and mModel.hotelInfo to be non-null; each is dereferenced
     * without a check.
     */
    private void setLocationInfo() {
        mHotelNameTv.setText(mModel.orderResult.hotelName);
        mHotelPositionTv.setText(mModel.hotelInfo.address);
        if (TextUtils.isEmpty(mModel.hotelInfo.address)) {
            mHotelPositionTv.setVisibility(GONE);
        } else {
            mHotelPositionTv.setVisibility(VISIBLE);
        }

        // A tap logs analytics events and opens the hotel detail screen for orderResult.hotelId.
        mPositionRl.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                CommonUtils.onStatisticsEvent(getContext(), "HOrderDetail_Hotel.Click");
                SensorsUtils.appClick("订单详情", "点击酒店");

                Map map = new HashMap<>();
                map.put("HotelID", mModel.orderResult.hotelId);
                map.put("HotelDetailFrom", "订单详情");
                // The value is the search header's arrive date and leave date, joined by one
                // space.
                map.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                MobclickAgent.onEvent(getContext(), "HotelDetail.Brow", map);

                HotelDetailActivity.startActivity(getContext(), mModel.orderResult.hotelId, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The device location is fetched once, when setData runs, and the navigation listener
        // below keeps that same object.
        LocationBean param = LyApp.getInstance().getLocationBean();

        // The "距您" distance line appears only when sameCityFlag is exactly 1; any other value
        // hides it.
        if (1 == mModel.hotelInfo.sameCityFlag) {
            mLocationDisTv.setVisibility(VISIBLE);
            mLocationDisTv.setText("距您" + CommonUtils.getDistance(mModel.hotelInfo.distance));
        } else {
            mLocationDisTv.setVisibility(GONE);
        }

        // Only the first entry of nearestPOIList is shown. Its tag picks the left icon: metro,
        // train station, airport or scenic spot. Any other tag clears the icon, so an icon from an
        // earlier setData does not linger.
        if (null != mModel.hotelInfo.nearestPOIList && !mModel.hotelInfo.nearestPOIList.isEmpty()) {
            mNearPoiTv.setVisibility(VISIBLE);
            mNearPoiTv.setText("距" + mModel.hotelInfo.nearestPOIList.get(0).getName() + CommonUtils.getDistance(mModel.hotelInfo.nearestPOIList.get(0).getDistance()));
            switch (mModel.hotelInfo.nearestPOIList.get(0).getTag()) {
                case "地铁站":
                    mNearPoiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_detail_metro, 0, 0, 0);
                    break;
                case "火车站":
                    mNearPoiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_detail_train_station, 0, 0, 0);
                    break;
                case "飞机场":
                    mNearPoiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_detail_airport, 0, 0, 0);
                    break;
                case "景点":
                    mNearPoiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_detail_scenic_spot, 0, 0, 0);
                    break;
                default:
                    mNearPoiTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        } else {
            mNearPoiTv.setVisibility(GONE);
        }

        // The distance row is hidden only when both of its lines are gone, so it never shows as an
        // empty strip.
        if (mLocationDisTv.getVisibility() == GONE && mNearPoiTv.getVisibility() == GONE) {
            mPositionDistanceLl.setVisibility(GONE);
        } else {
            mPositionDistanceLl.setVisibility(VISIBLE);
        }

        // Joins the trade area and the landmark with " | " only when both are present. For
        // example, "A" and "B" give "A | B", while "A" alone gives "A".
        if (!TextUtils.isEmpty(mModel.hotelInfo.tradingAreaName) || !TextUtils.isEmpty(mModel.hotelInfo.landmarkName)) {
            mTradeAreaTv.setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(mModel.hotelInfo.tradingAreaName)) {
                builder.append(mModel.hotelInfo.tradingAreaName);
            }
            if (!TextUtils.isEmpty(mModel.hotelInfo.tradingAreaName) && !TextUtils.isEmpty(mModel.hotelInfo.landmarkName)) {
                builder.append(" | ");
            }
            if (!TextUtils.isEmpty(mModel.hotelInfo.landmarkName)) {
                builder.append(mModel.hotelInfo.landmarkName);
            }
            mTradeAreaTv.setText(builder.toString());
        } else {
            mTradeAreaTv.setVisibility(GONE);
        }

        // The navigation bar appears only for order status 2 or 7. Any other status returns early,
        // so no navigation listener is attached during this call.
        if (mModel.orderResult.status == 2 || mModel.orderResult.status == 7) {
            mNaviBarLl.setVisibility(VISIBLE);
        } else {
            mNaviBarLl.setVisibility(GONE);
            return;
        }
        mPositionLl.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(), "MapNav.Click");
            SensorsUtils.appClick("订单详情", "点击一键导航");
            MapWayNaviDialog mapNaviDialog = new MapWayNaviDialog(getContext());
            LocationBean hotelLb = new LocationBean();
            hotelLb.latitude = mModel.hotelInfo.latitude;
            hotelLb.longitude = mModel.hotelInfo.longitude;
            // The destination's cityName field holds the hotel name, as the start point's holds
            // "当前位置".
            hotelLb.cityName = mModel.orderResult.hotelName;
            // A start point is passed only when the saved location has a non-empty city name;
            // otherwise the dialog gets null as its start.
            if (null != param && !TextUtils.isEmpty(param.cityName)) {
                LocationBean currentLb = new LocationBean();
                currentLb.cityName = "当前位置";
                currentLb.latitude = param.latitude;
                currentLb.longitude = param.longitude;
                mapNaviDialog.setData(currentLb, hotelLb);
            } else {
                mapNaviDialog.setData(null, hotelLb);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Fills the guest, date, room, receipt, remark and business-trip rows. It dereferences mModel
     * and getCustomerInfo() before any null check.
     */
    private void setOrderInfo() {
        // Guest names are joined with "、" and nothing follows the last one. For example, A, B, C
        // gives "A、B、C", and an empty list gives an empty string.
        List<OrderDetailModel.CustomerInfo> customerInfoList = mModel.getCustomerInfo();
        int customerSize = customerInfoList.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < customerSize; i++) {
            sb.append(customerInfoList.get(i).name);
            if (i != customerSize - 1) {
                sb.append("、");
            }
        }

        if (null != mModel && null != mModel.orderResult) {
            // An hour-room order relabels the row "入住日期" and shows the entry time plus the hour
            // count. The date line shows the check-in day as MM.dd followed by "钟点房". Other orders
            // hide the entry row and show check-in~check-out, with the night count formatted
            // through the follow_live_days string.
            if (mModel.orderResult.isHourRoom()) {
                mEnterLeaveTv.setText("入住日期");
                mEnterLl.setVisibility(VISIBLE);
                mEnterTimeTv.setText(mModel.orderResult.checkTime + " 连住" + mModel.orderResult.checkHour + "小时");
                mLiveTimeTv.setText(TimeUtils.millis2String(mModel.orderResult.checkIn, new SimpleDateFormat("MM.dd")) + " 钟点房");
            } else {
                mEnterLeaveTv.setText("入离时间");
                mEnterLl.setVisibility(GONE);
                String days = String.format(getContext().getResources().getString(R.string.follow_live_days), mModel.orderResult.nightNum
                        + "");
                mLiveTimeTv.setText(TimeUtils.millis2StringYMROther(mModel.orderResult.checkIn) + "~"
                        + TimeUtils.millis2StringYMROther(mModel.orderResult.checkOut) + " " + days);
            }
        }

        mContactPersonTv.setText(sb.toString());
        mContactNumberTv.setText(mModel.orderResult.contactNumber);

        if (!StringUtils.isEmpty(mModel.orderResult.email)) {
            mContactEmailTv.setText(mModel.orderResult.email);
            mEmallLl.setVisibility(VISIBLE);
        } else {
            mEmallLl.setVisibility(GONE);
        }

        // Status 1, 2 or 7 hides the check-in/out, room type and room count rows; every other
        // status shows them.
        if (mModel.orderResult.status == 1 || mModel.orderResult.status == 2 || mModel.orderResult.status == 7) {
            mCheckInOutLl.setVisibility(GONE);
            mRoomTypeLl.setVisibility(GONE);
            mRoomNumLl.setVisibility(GONE);
        } else {
            mCheckInOutLl.setVisibility(VISIBLE);
            mRoomTypeLl.setVisibility(VISIBLE);
            mRoomNumLl.setVisibility(VISIBLE);
        }

        // A nonzero breakfastType appends breakfastName in full-width parentheses after the layout
        // name. Zero appends "（不含早）" instead. Both are appended as a span with a white background.
        if (mModel.breakfastType != 0) {
            mBedTypeTv.setText(mModel.orderResult.layoutName);
            SpannableString spannableString = new SpannableString("（" + mModel.breakfastName + "）");
            BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#ffffffff"));
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBedTypeTv.append(spannableString);
        } else {
            mBedTypeTv.setText(mModel.orderResult.layoutName);
            SpannableString spannableString = new SpannableString("（不含早）");
            BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#ffffffff"));
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBedTypeTv.append(spannableString);
        }

        mRoomNumTv.setText("共" + mModel.orderResult.roomNum + "间");

        // The receipt text is cleared first because the lines below are appended; without this,
        // each setData would add another copy.
        mReceiptTv.setText("");
        SpannableString receiptFirstLine = new SpannableString("发票请在离店时向酒店前台索取");
        String receiptFlag = "发票请在离店时向酒店前台索取";
        // The span covers the whole first line (15dp, color c555555) because receiptFlag holds the
        // same text as the SpannableString. The second line follows the same pattern at 10dp.
        receiptFirstLine.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(15)), 0, receiptFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        receiptFirstLine.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c555555)), 0, receiptFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReceiptTv.append(receiptFirstLine);

        mReceiptTv.append("\n");

        SpannableString receiptSecondLine = new SpannableString("* 发票金额不包含超值套餐、优惠券抵扣房费部分");
        String receiptSecondFlag = "* 发票金额不包含超值套餐、优惠券抵扣房费部分";
        receiptSecondLine.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(10)), 0, receiptSecondFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        receiptSecondLine.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c555555)), 0, receiptSecondFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReceiptTv.append(receiptSecondLine);

        // The remarks row is hidden only when the remark is empty and there are no labels.
        // Otherwise each label gets a trailing "/". The remark is then appended, or the last "/"
        // is dropped when the remark is empty. For example, labels a, b with remark r give
        // "a/b/r", labels alone give "a/b", and remark alone gives "r".
        ArrayList<String> list = mModel.getRemarkLabel();
        if (StringUtils.isEmpty(mModel.orderResult.remark) && (null == list || list.size() <= 0)) {
            mRemarksLl.setVisibility(GONE);
        } else {
            StringBuilder remarkLabel = new StringBuilder();
            if (null != list && list.size() > 0) {
                for (String s : list) {
                    remarkLabel.append(s).append("/");
                }
            }

            if (remarkLabel.length() > 0) {
                if (!TextUtils.isEmpty(mModel.orderResult.remark)) {
                    remarkLabel.append(mModel.orderResult.remark);
                } else {
                    remarkLabel.deleteCharAt(remarkLabel.length() - 1);
                }
            } else {
                // Reaching here means there are no labels, so the outer condition guarantees the
                // remark is non-empty.
                remarkLabel.append(mModel.orderResult.remark);
            }

            mRemarksTv.setText(remarkLabel.toString());
            mRemarksLl.setVisibility(VISIBLE);
        }

        // For tripType 1, the staff number and ID come from the first guest, showing "无" when
        // empty. The receipt row is hidden and the remark heading becomes "出差事由". This path needs
        // at least one guest in the list.
        if (mModel.orderResult.tripType == 1) {
            mStaffIdLl.setVisibility(VISIBLE);
            if (!StringUtils.isEmpty(customerInfoList.get(0).no)) {
                mStaffIdTv.setText(customerInfoList.get(0).no);
            } else {
                mStaffIdTv.setText("无");
            }

            mIdentityCardLl.setVisibility(VISIBLE);
            if (!StringUtils.isEmpty(customerInfoList.get(0).idInfo)) {
                mIdentityCardTv.setText(customerInfoList.get(0).idInfo);
            } else {
                mIdentityCardTv.setText("无");
            }
            mReceiptLl.setVisibility(GONE);
            mRemarkTagTv.setText("出差事由");
        } else {
            mStaffIdLl.setVisibility(GONE);
            mIdentityCardLl.setVisibility(GONE);

            // For other trip types the receipt row shows only when hotelInfo.country is 1.
            // operateUpdate may still hide it afterwards.
            if (mModel.hotelInfo.country != 1) {
                mReceiptLl.setVisibility(GONE);
            } else {
                mReceiptLl.setVisibility(VISIBLE);
            }

            mRemarkTagTv.setText("备注信息");
        }

    }

    /**
     * Stores the model, then fills the location section before the order section. operateUpdate
     * comes last so its receipt-row rule has the final word.
     */
    public void setData(OrderDetailModel model) {
        mModel = model;

        setLocationInfo();
        setOrderInfo();

        operateUpdate();
    }
}
