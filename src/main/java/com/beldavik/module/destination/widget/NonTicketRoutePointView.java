/*
 * Shows route highlights. setData splits its text on '&' and inflates one row per segment into the
 * body container of the inflated layout, replacing any rows from an earlier call.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;

/**
 * 非交通路线显示：亮点
 */
public class NonTicketRoutePointView extends LinearLayout {

    private Context mContext;
    private LinearLayout mBodyLayout;


    public NonTicketRoutePointView(Context context) {
        this(context, null);
    }

    public NonTicketRoutePointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketRoutePointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_route_point, this, true);
        mBodyLayout = findViewById(R.id.point_body_layout);
    }

    public View getChildView(String content) {
        // Passing this view with attachToRoot false gives the row layout params without adding it;
        // the caller adds it to the body layout.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_light_layout, this, false);
        TextView contentTv = itemView.findViewById(R.id.content_tv);
        contentTv.setText(content);
        return itemView;
    }

    public void setData(String content) {
        mBodyLayout.removeAllViews();
        // content must not be null. "a&b" gives two rows, and a trailing empty segment, as in
        // "a&", is dropped by split.
        String[] split = content.split("&");
        for (String item : split) {
            View childView = getChildView(item);
            mBodyLayout.addView(childView);
        }
    }
}
