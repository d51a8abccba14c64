/*
 * Shows one day of a trip: a header built from the day number, the day's title and description,
 * and one NonTicketRouteTimeChildView per child item in the body layout. setData rebuilds the body
 * on every call. setUpLineVisible lets the caller show or hide the upper line section
 * independently of the data.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.play.PlayTripDetailResultsBean;

import java.util.List;

/**
 * 非交通路线显示：时间
 */
public class NonTicketRouteTimeView extends LinearLayout {

    private Context mContext;
    private LinearLayout mUpLineLayout;
    private TextView mTitleTv;
    private TextView mInfoTv;
    private TextView mInfoDescTv;
    private LinearLayout mTimeBodyLayout;

    public NonTicketRouteTimeView(Context context) {
        this(context, null);
    }

    public NonTicketRouteTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketRouteTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_route_timeday, this, true);
        mTitleTv = findViewById(R.id.info_title_tv);
        mInfoTv = findViewById(R.id.info1_tv);
        mInfoDescTv = findViewById(R.id.info_desc_tv);
        mUpLineLayout = findViewById(R.id.up_line_ll);
        mTimeBodyLayout = findViewById(R.id.time_body_layout);
    }

    public void setData(PlayTripDetailResultsBean tripDetailResultsBean) {
        // The body is cleared first, so a null bean leaves it empty while the header texts keep
        // their previous values.
        mTimeBodyLayout.removeAllViews();
        if (tripDetailResultsBean == null) {
            return;
        }
        List<PlayTripDetailResultsBean.TripDetailChildResultsBean> tripDetailChildResults = tripDetailResultsBean.getTripDetailChildResults();
        if (tripDetailChildResults != null && !tripDetailChildResults.isEmpty()) {
            for (int i = 0; i < tripDetailChildResults.size(); i++) {
                PlayTripDetailResultsBean.TripDetailChildResultsBean childResultsBean = tripDetailChildResults.get(i);
                // A fresh child view is built for every item; none are reused between calls.
                NonTicketRouteTimeChildView timeChildView = new NonTicketRouteTimeChildView(mContext);
                timeChildView.setData(childResultsBean);
                mTimeBodyLayout.addView(timeChildView);
            }
        }
        // getDay() must return an integer type for %d, or String.format throws; day 2 gives 第2天.
        mTitleTv.setText(String.format("第%d天", tripDetailResultsBean.getDay()));
        mInfoTv.setText(tripDetailResultsBean.getTitle());
        mInfoDescTv.setText(tripDetailResultsBean.getDesc());
    }

    /**
     * Takes a visibility constant such as VISIBLE or GONE.
     */
    public void setUpLineVisible(int visible) {
        mUpLineLayout.setVisibility(visible);
    }
}
