/*
 * Inflates a removable filter tag that shows a label. A tap passes the label's text to the
 * listener and then removes the tag from the flow layout it was attached to. The listener and the
 * parent are supplied through separate setters. Every tap is also reported to the analytics click
 * tracker, whether or not a listener is set.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 搜索 筛选标签view
 *
 */
public class FilterShowView extends LinearLayout {

    private Context mContext;
    private TextView mNameTv;
    private FlowLayout mParentView;
    public interface IClickListener {
        void onClick(String content);
    }


    public FilterShowView(Context context) {
        this(context, null);
    }

    public FilterShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_show_layout, this, true);
        mNameTv = contentView.findViewById(R.id.name_tv);
        // Removal is nested inside the listener check. With no listener, a tap is only tracked and
        // the tag stays on screen.
        contentView.findViewById(R.id.show_rl).setOnClickListener(v -> {
            if (mListener != null) {
                // The text is read and delivered before the tag is removed, so the listener still
                // sees the tag attached.
                mListener.onClick(mNameTv.getText().toString());
                //删除当前的child
                if (mParentView != null) {
                    // This only works if setParentView was given the layout that actually holds
                    // this tag. Otherwise the tag stays where it is.
                    mParentView.removeView(this);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setContent(String content) {
        mNameTv.setText(content);
    }

    public IClickListener mListener;
    public void setListener(IClickListener listener) {
        mListener = listener;
    }

    public void setParentView(FlowLayout flowlayout) {
        mParentView = flowlayout;
    }
}
