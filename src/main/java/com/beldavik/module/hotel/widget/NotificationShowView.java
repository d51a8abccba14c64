/*
 * Overlay that asks the user to turn on notifications. Its start button opens the notification
 * settings through NotificationSetUtil and logs an analytics click for the page that mType names.
 * Its close icon hides the whole overlay. notifyView shows it only while notifications are off,
 * and setInfo fills the text and the type.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/*
 *     desc : 推送浮层
 */
public class NotificationShowView extends FrameLayout {

    private Context mContext;
    private TextView mDescTv;
    private ImageView mCloseIv;
    /**
     * 0：消息中心主浮层 1：订单详情浮层 2:优惠券浮层
     */
    private int mType;
    public NotificationShowView(Context context) {
        this(context, null);
    }

    public NotificationShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater=LayoutInflater.from(mContext);
        inflater.inflate(R.layout.notification_show_layout,this,true);

        mDescTv = findViewById(R.id.desc_tv);
        findViewById(R.id.start_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open first, then the click is logged. Any type other than 0 or 1 is
                // logged as the coupon list, and an unset type counts as 0.
                NotificationSetUtil.gotoSet(mContext);
                if (mType == 0) {
                    SensorsUtils.appClick("消息中心页","消息中心浮层_点击开启");
                } else if (mType == 1) {
                    SensorsUtils.appClick("订单详情","订单详情浮层_点击开启");
                } else {
                    SensorsUtils.appClick("优惠券列表","优惠券列表浮层_点击开启");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mCloseIv = (ImageView) findViewById(R.id.iv_close);
        mCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides only this overlay; it stays gone until notifyView or other code makes it
                // visible again.
                setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Checks the current system setting on each call, so calling it after a return from settings
     * hides the overlay once notifications are on.
     */
    public void notifyView() {
        setVisibility(NotificationSetUtil.isNotificationEnabled(mContext) ? View.GONE : View.VISIBLE);
    }

    /**
     * Does not touch the close icon's visibility.
     */
    public void setInfo(String desc,int type) {
        mDescTv.setText(desc);
        mType = type;
    }

    /**
     * true shows the close icon; false leaves its current visibility unchanged rather than hiding
     * it.
     */
    public void setInfo(String desc, int type, boolean isShow) {
        mDescTv.setText(desc);
        mType = type;
        if (isShow) mCloseIv.setVisibility(View.VISIBLE);
    }
}
