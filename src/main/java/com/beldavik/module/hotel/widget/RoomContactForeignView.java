/*
 * Room card with a choose-traveller icon and a column of child rows, one for each allowed person.
 * The constructors only store the context and inflate nothing. Until setPeopleNum runs initView,
 * mRoomNumTv and mBodyLayoutLl are null, so setRoomNumTv throws and getBodyLayout returns null.
 * Taps on the icon log an analytics event and are then forwarded to the ICardListener.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class RoomContactForeignView extends LinearLayout{

    private Context mContext;
    private TextView mRoomNumTv;
    public ICardListener mListener;
    /**
     * Number of child rows to build. setPeopleNum replaces this value before initView reads it.
     */
    private int mAllowPeopleNum = 2;
    private LinearLayout mBodyLayoutLl;

    public interface ICardListener{
        void onClick();
    }

    public RoomContactForeignView(Context context) {
        this(context,null);
    }

    public RoomContactForeignView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomContactForeignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Each call inflates and attaches one more copy of the layout, and the fields then point at
     * the newest copy.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.room_item3_foreign_item_layout, this, true);
        mRoomNumTv = (TextView) root.findViewById(R.id.room_name_tv);
        mBodyLayoutLl = (LinearLayout) root.findViewById(R.id.child_body_layout);
        ImageView contactInfoIv = (ImageView) root.findViewById(R.id.contact_info_iv);
        contactInfoIv.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "HBooking_ChooseTraveler.Click");
                // The listener is optional; without one, a tap only records the analytics events.
                if (mListener != null) {
                    mListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // With 3 people, rows 0, 1 and 2 are built and row 2 has its line hidden, so lines appear
        // only between rows. With zero or a negative count, no rows are added.
        for (int i = 0;i < mAllowPeopleNum;i ++) {
            RoomForeignChildView roomForeignChildView = new RoomForeignChildView(mContext);
            if (i == mAllowPeopleNum - 1) {
                roomForeignChildView.setLineVisible(GONE);
            }
            mBodyLayoutLl.addView(roomForeignChildView);
        }
    }

    public LinearLayout getBodyLayout() {
        return mBodyLayoutLl;
    }

    public void setListener(ICardListener listener) {
        this.mListener = listener;
    }

    public void setPeopleNum(int allowPeopleNum) {
        this.mAllowPeopleNum = allowPeopleNum;
        initView();
    }

    public void setRoomNumTv(String content) {
        mRoomNumTv.setText(content);
    }
}
