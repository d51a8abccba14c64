/*
 * Row view that inflates an icon, a title and a description into itself and exposes a setter for
 * each.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;

public class NotificationItemView  extends RelativeLayout {

    private Context mContext;
    private ImageView mIconIv;
    private TextView mTitleTv;
    private TextView mDescTv;

    public NotificationItemView(Context context) {
        this(context, null);
    }

    public NotificationItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater=LayoutInflater.from(mContext);
        // Inflated with attach set to true, so findViewById can reach the views right after.
        inflater.inflate(R.layout.notification_item_layout,this,true);

        mIconIv = (ImageView) findViewById(R.id.icon_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);
    }

    public void setDescTv(String desc) {
        mDescTv.setText(desc);
    }

    /**
     * The resource is set as the icon's background, not its image content, so it fills the view's
     * bounds behind any image.
     */
    public void setIconIv(int id) {
        mIconIv.setBackgroundResource(id);
    }

    public void setTitleTv(String title) {
        mTitleTv.setText(title);
    }
}
