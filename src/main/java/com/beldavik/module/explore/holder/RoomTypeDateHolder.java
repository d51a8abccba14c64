/*
 * Binds the date row of a room-type list, showing the check-in and leave dates, a night count with
 * bolded inner text, and a tag for each date that reads today or a weekday. A tap anywhere on the
 * date container goes to the adapter's date-click listener, if one is set. The adapter also
 * supplies the room type, and in hour-room mode the holder hides the grouped views and moves the
 * check-in tag text into the days field. findViews fills every view field, so it has to run before
 * bindData.
 */
package com.beldavik.module.explore.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.DatePromotionBean;
import com.beldavik.model.room_type.DateRoomBean;
import com.beldavik.module.explore.adapter.RoomTypeAdapter;
import com.beldavik.module.explore.widget.RoomTypeView;
import com.beldavik.util.ClickUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.util.Objects;

public class RoomTypeDateHolder extends CommonHolder {
    private TextView mCheckInTv;
    private TextView mLeaveTv;
    private TextView mDaysTv;
    private TextView mCheckInTagTv;
    private TextView mLeaveOutTagTv;
    private ConstraintLayout mDateContainerRl;
    private Group mGroupHourRoom;

    private static final String CHECK_IN = "入住";
    private static final String CHECK_OUT = "离店";
    /**
     * Shared with the list. Its listener and room type are read at click and bind time, not copied
     * here, so later changes on the adapter take effect.
     */
    private RoomTypeAdapter mRoomTypeAdapter;

    public RoomTypeDateHolder(Context context, ViewGroup vp, RoomTypeAdapter adapter) {
        super(context, vp, R.layout.item_room_type_date2);
        mRoomTypeAdapter = adapter;
    }

    private void bindCheckDate(DateRoomBean date) {
        mCheckInTv.setText(date.checkInDate);
        mLeaveTv.setText(date.leaveDate);
        String days = getContext().getResources().getString(R.string.date_pick_days, date.disDays);

        SpannableString disStyleString = new SpannableString(days);
        StyleSpan disSpan = new StyleSpan(Typeface.BOLD);
        // Bolds every character except the first and the last, so a five-character result bolds
        // indices 1 to 3. The formatted text must be at least two characters long, or the end
        // index falls before the start.
        disStyleString.setSpan(disSpan, 1, disStyleString.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mDaysTv.setText(disStyleString);
        // Each bind replaces the previous listener on the reused container. The adapter's listener
        // is looked up when the tap happens, which is why it is null-checked there and not here.
        mDateContainerRl.setOnClickListener(new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (mRoomTypeAdapter.getOnDateClickListener() != null) {
                    mRoomTypeAdapter.getOnDateClickListener().onDateClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String[] weekArray = getContext().getResources().getStringArray(R.array.week_array);
        // The today flag takes precedence over the weekday offset. When neither applies, the tag
        // is removed from layout with GONE.
        if (date.hascheckInCurrentDate) {
            mCheckInTagTv.setText(String.format("今天%s", CHECK_IN));
            mCheckInTagTv.setVisibility(View.VISIBLE);
        } else if (date.checkInDays > 0) {
            // A positive offset maps one-based onto the week array, so checkInDays 3 picks
            // weekArray[2]. A value larger than the array length would throw.
            mCheckInTagTv.setText(String.format("%s%s", weekArray[date.checkInDays - 1], CHECK_IN));
            mCheckInTagTv.setVisibility(View.VISIBLE);
        } else {
            mCheckInTagTv.setVisibility(View.GONE);
        }
        if (date.hasleaveCurrentDate) {
            mLeaveOutTagTv.setText(String.format("今天%s", CHECK_OUT));
            mLeaveOutTagTv.setVisibility(View.VISIBLE);
        } else if (date.leaveDays > 0) {
            mLeaveOutTagTv.setText(String.format("%s%s", weekArray[date.leaveDays - 1], CHECK_OUT));
            mLeaveOutTagTv.setVisibility(View.VISIBLE);
        } else {
            mLeaveOutTagTv.setVisibility(View.GONE);
        }
        // Must run after the check-in tag has been set above, because in hour-room mode the days
        // text is overwritten with that tag's current text. INVISIBLE keeps the grouped views'
        // space in the layout.
        if(mRoomTypeAdapter.getRoomType()==RoomTypeView.TYPE_HOUR_ROOM){
            mGroupHourRoom.setVisibility(View.INVISIBLE);
            mDaysTv.setText(mCheckInTagTv.getText());
        }else{
            mGroupHourRoom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(Object data) {
        // The row data must be a DatePromotionBean. A missing room-type date fails here with a
        // NullPointerException, before any view is touched.
        DateRoomBean date = ((DatePromotionBean) data).getMRoomTypeDate();
        bindCheckDate(Objects.requireNonNull(date));
    }

    @Override
    public void findViews(View itemView) {
        mCheckInTv = itemView.findViewById(R.id.check_in_date_tv);
        mLeaveTv = itemView.findViewById(R.id.leave_date_tv);
        mDaysTv = itemView.findViewById(R.id.check_in_days_tv);
        mCheckInTagTv = itemView.findViewById(R.id.checkin_date_tag_tv);
        mLeaveOutTagTv = itemView.findViewById(R.id.leave_date_tag_tv);
        mDateContainerRl = itemView.findViewById(R.id.date_pick_rl);
        mGroupHourRoom = itemView.findViewById(R.id.group_hours_room);
        ClickUtils.applyPressedViewAlpha(mDateContainerRl);
    }
}
