/*
 * Shows unpaid orders as pager cards, each with a 15-minute payment countdown measured against an
 * estimate of server time. `setList` stores the pager, a server timestamp and the local time of
 * that request, copies the orders and notifies. Because `getItemPosition` returns `POSITION_NONE`,
 * every notify destroys and rebuilds all pages. Each card stores its position as the tag of the
 * status view. `updateTimeInfo` walks the pager's current children and, using those tags,
 * refreshes each card between "待付款" with a countdown and "已取消". It reports whether any card is
 * still awaiting payment.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.explore.template.model.WaitPayOrderTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitPayOrderAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Set only by `setList`. Until then, `updateTimeInfo` does nothing and returns false.
     */
    private ViewPager mViewPager;
    private List<WaitPayOrderTemplate.WaitPayOrderInfo> mList = new ArrayList<>();
    /**
     * The current server time is estimated as `mServerTime` plus the local time elapsed since
     * `mRequestTime`. `mRequestTime` must therefore come from the same clock as
     * `TimeUtils.getNowMills()`.
     */
    private long mServerTime = 0;
    private long mRequestTime = 0;

    public WaitPayOrderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null? 0: mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager discard and re-instantiate every page on `notifyDataSetChanged`, so a
        // new list is shown in full.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wait_pay_order, container, false);
        // The listener captures `position` and reads `mList` at tap time, so it uses whatever
        // order is at that index then.
        itemView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                //**********************神策埋点***********************//
                SenCheUtils.appClickCustomize("酒店首页_点击订单卡片");
                OrderDetailActivity.startActivity(mContext,mList.get(position).orderNo,1);
                Map<String, String> map = new HashMap<>();
                map.put("HotelID", mList.get(position).hotelId);
                map.put("OrderStatus", String.valueOf(mList.get(position).status));
                // The check-in/check-out value comes from the search header dates held by
                // `SearchZoneUtil`, not from this order.
                map.put("CheckInCheckOut", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                MobclickAgent.onEvent(mContext, "Hotel_OrderCard.Click", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 酒店名称
        TextView tvHotelName = itemView.findViewById(R.id.tv_hotel_name);
        tvHotelName.setText(mList.get(position).hotelName);
        // 入离日期及房间类型
        TextView tvHotelInfo = itemView.findViewById(R.id.tv_hotel_desc);
        // Renders "check-in date-check-out date layoutName", with both dates formatted as MM.dd in
        // the device's default time zone.
        tvHotelInfo.setText(String.format("%s-%s %s",
                TimeUtils.millis2String(mList.get(position).checkIn, new SimpleDateFormat("MM.dd")),
                TimeUtils.millis2String(mList.get(position).checkOut, new SimpleDateFormat("MM.dd")),
                mList.get(position).layoutName));
        // 状态
        TextView tvStatus = itemView.findViewById(R.id.tv_hotel_status);
        // The position tag is what `updateTimeInfo` later uses to find this card's order.
        tvStatus.setTag(position);
        TextView tvTime = itemView.findViewById(R.id.tv_hotel_time);
        updateViewStatus(tvStatus, tvTime, position);
        container.addView(itemView);

        return itemView;
    }

    /**
     * 更新是否已经取消
     * @param leftTime
     * @return
     */
    private boolean isLeftTimeZero(long leftTime) {
        // Payment window of 15 minutes, that is 900,000 ms.
        long timeLimit = 15 * 60 * 1000;
        // Time already spent is the estimated server now minus the order's creation time. For
        // example, an order created 10 minutes before `mServerTime`, checked 2 minutes after the
        // request, has spent 12 minutes, leaving 180,000 ms.
        long hadPayTime = mServerTime + (TimeUtils.getNowMills() - mRequestTime) - leftTime;
        long deltaTime = timeLimit - hadPayTime;
        // Remaining time of 100 ms or less already counts as expired, so the card flips just
        // before the countdown would reach zero.
        if (deltaTime <= 100){
            return true;
        }
        return false;
    }
    /**
     * 更新状态
     * @param textViewStatus
     * @param textViewTime
     * @param position
     * @return true: 未取消，false: 已取消
     */
    private boolean updateViewStatus(TextView textViewStatus, TextView textViewTime, int position) {
        // `createTime` is the value passed to the expiry check as `leftTime`.
        long leftTime = mList.get(position).createTime;
        if (isLeftTimeZero(leftTime)) {
            textViewStatus.setText("已取消");
            textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            textViewTime.setVisibility(View.INVISIBLE);
            return false;
        } else {
            textViewStatus.setText("待付款");
            textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8B00));
            textViewTime.setVisibility(View.VISIBLE);
            // The countdown is refreshed only in the unpaid branch. For an expired order the time
            // view is just made invisible.
            textViewTime.setText(getStringTime(mList.get(position).createTime));
            return true;
        }
    }

    public String getStringTime(long leftTime) {
        long timeLimit = 15 * 60 * 1000;
        // Remaining time = limit + creation time − estimated server now, the same quantity
        // `isLeftTimeZero` compares with 100 ms.
        return TimeUtils.getFixFormatTimesWithUnit2(timeLimit + leftTime - mServerTime - (TimeUtils.getNowMills() - mRequestTime));
    }

    /**
     * `list` must be non-null. Its elements are copied into the adapter's own list, so later
     * changes to the caller's list are not seen.
     */
    public void setList(ViewPager viewPager, long serverTime, long requestTime, List<WaitPayOrderTemplate.WaitPayOrderInfo> list) {
        mViewPager = viewPager;
        mServerTime = serverTime;
        mRequestTime = requestTime;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean updateTimeInfo(){
        if (mViewPager != null){
            boolean findUnpayedOrder = false;
            // Only pages the pager currently holds as children are refreshed. Pages created later
            // are evaluated in `instantiateItem`.
            int viewCount = mViewPager.getChildCount();
            for(int i = 0;i < viewCount;i++){
                View view = mViewPager.getChildAt(i);
                TextView textViewStatus = view.findViewById(R.id.tv_hotel_status);
                TextView textViewTime = view.findViewById(R.id.tv_hotel_time);
                // Short-circuit: a card without a tag is not updated but still counts as unpaid.
                // Otherwise the result of `updateViewStatus` decides.
                if (textViewStatus.getTag() == null
                        || updateViewStatus(textViewStatus, textViewTime, (int) textViewStatus.getTag())){
                    findUnpayedOrder = true;
                }
            }
            return findUnpayedOrder;
        }

        return false;
    }
}
