/*
 * Order summary header showing the hotel name, the room type with optional breakfast, and either a
 * check-in line for hour rooms or a date range with a night count. All of this is filled by
 * setData in one pass. The extra description line starts GONE and becomes visible only for hour
 * rooms that have at least one price entry. A later call for a non-hour room hides it again.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.util.TimeUtils;

public class RoomOrderHeadView extends LinearLayout{

    private Context mContext;
    private TextView	mTitleViewTv;
    private TextView	mRoomTypeTv;
    private TextView	mStartEndDateTv;
    private TextView	mCheckInOutTv;
    private TextView	mCheckInOutDescTv;

    public RoomOrderHeadView(Context context) {
        this(context, null);
    }

    public RoomOrderHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomOrderHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.room_order_head_view, this, true);
        mTitleViewTv = (TextView) root.findViewById(R.id.room_title_tv);
        mRoomTypeTv = (TextView) root.findViewById(R.id.room_type_tv);
        mStartEndDateTv = (TextView) root.findViewById(R.id.startenddate_tv);
        mCheckInOutTv = (TextView) root.findViewById(R.id.check_in_out_tv);
        mCheckInOutDescTv = (TextView) root.findViewById(R.id.check_in_desc_tv);
        mCheckInOutDescTv.setVisibility(GONE);
    }

    public void setData(RoomOrderResultBean resultBean, String startTime, String endTime) {
        mTitleViewTv.setText(resultBean.getHotelName());
        String content = resultBean.getLayoutName();
        // The layout name's length marks where the two colour spans divide. A layout "Deluxe" with
        // breakfast "Free" gives "Deluxe  (Free)": span one covers 0 to 6 and span two covers 6 to
        // 14. With no breakfast, span two has zero length at the end. A null layout name throws
        // here.
        int endLength = resultBean.getLayoutName().length();
        if (!TextUtils.isEmpty(resultBean.getBreakfastName())) {
            content = resultBean.getLayoutName() + "  (" + resultBean.getBreakfastName() + ")";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ForegroundColorSpan foreground1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c555555));
        ForegroundColorSpan foreground2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c555555));
        style.setSpan(foreground1,
                0, endLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foreground2, endLength, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRoomTypeTv.setText(style);
        // Hour-room branch. The weekday is replaced by "today" only when startTime equals
        // TimeUtils.getCurrentDay as a string, so both must use the same date format.
        if (resultBean.isHourRoom()) {
            mStartEndDateTv.setText("入住时间");
            String times = TimeUtils.getMonthDay(startTime);
            String hour;
            if (TimeUtils.getCurrentDay().equals(startTime)) {
                hour = "今天";
            } else {
                hour = "周" + TimeUtils.getWeekName(TimeUtils.getWeekIndex(startTime,
                        TimeUtils.YMR_FORMAT));
            }
            mCheckInOutTv.setText(times + "(" + hour + ")");
            // Only the first price entry is read; its check time and hour count make up the
            // description.
            if (resultBean.getPriceList() != null && !resultBean.getPriceList().isEmpty()) {
                mCheckInOutDescTv.setVisibility(VISIBLE);
                RoomOrderResultBean.PriceListBean bean = resultBean.getPriceList().get(0);
                mCheckInOutDescTv.setText(bean.getCheckTime() + "中选" + bean.getCheckHour() + "小时入住");
            } else {
                mCheckInOutDescTv.setVisibility(GONE);
            }
        } else {
            // Overnight branch. The night count comes from TimeUtils.daysBetween, so a result of 2
            // ends the line with the 2-nights suffix.
            mStartEndDateTv.setText("入离日期");
            mCheckInOutDescTv.setVisibility(GONE);
            int day = TimeUtils.daysBetween(startTime, endTime);
            mCheckInOutTv.setText(String.format("%s-%s  共%d晚", TimeUtils.getMonthDay(startTime), TimeUtils.
                    getMonthDay(endTime), day));
        }
    }
}
