/*
 * Inflates a one-line layout with a content text and a separate point text. setContent changes
 * only the content text, and setContentColor tints both texts the same color so they match.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;

public class HotelTreatView extends LinearLayout
{

    private TextView contentView, pointView;
    private Context mContext;

    public HotelTreatView(Context context)
    {
        this(context, null);
    }

    public HotelTreatView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HotelTreatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView()
    {
        // Attached to this view, so both text views are found from the root that inflate returns.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_hotel_treat, this, true);
        contentView = (TextView) view.findViewById(R.id.content_tv);
        pointView = (TextView) view.findViewById(R.id.point_tv);
    }

    public void setContent(String content)
    {
        contentView.setText(content);
    }

    public void setContentColor(int color)
    {
        contentView.setTextColor(color);
        pointView.setTextColor(color);
    }

}
