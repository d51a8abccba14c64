/*
 * Vertical view that inflates a title and a description into itself and lets callers set both
 * texts.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;

/*
 *     desc : 推送触发view
 */
public class NotificationActionView  extends LinearLayout {

    private Context mContext;

    private TextView mTitleTv;
    private TextView mDescTv;

    public NotificationActionView(Context context) {
        this(context, null);
    }

    public NotificationActionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The inflated children stack vertically.
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        LayoutInflater inflater=LayoutInflater.from(mContext);
        // Attaching to this view makes the layout's views its children, so findViewById below can
        // reach them.
        inflater.inflate(R.layout.notification_action_layout,this,true);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);
    }

    /**
     * Sets the text of the description view found in initView.
     */
    public void setDescTv(String desc) {
        mDescTv.setText(desc);
    }

    public void setTitleTv(String title) {
        mTitleTv.setText(title);
    }
}
