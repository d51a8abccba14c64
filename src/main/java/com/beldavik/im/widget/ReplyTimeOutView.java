/*
 * Shows the reply-timeout notice with a button to contact the hotel by phone. Tapping the button
 * posts a ContactMessage on the default EventBus, leaving the call itself to subscribers, and
 * records analytics. setData only stores the message; the shown content comes from the inflated
 * layout.
 */
package com.beldavik.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.im.IChatFill;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bus.ContactMessage;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 回复超时View
 */
public class ReplyTimeOutView extends RelativeLayout implements View.OnClickListener, IChatFill {


    private TextView mContactHotelTv;
    private BaseMsgBean mMessage;

    private Context mContext;

    private View mRootView;

    public ReplyTimeOutView(Context context) {
        super(context);
        mContext = context;

        initView(context);
    }

    public ReplyTimeOutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ReplyTimeOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * 获取View实例
     */
    private void initView(Context context) {
        mContext = context;
        // attachToRoot true makes the returned view this RelativeLayout, with the layout added as
        // its children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_reply_time_out, this, true);
        mContactHotelTv = (TextView) mRootView.findViewById(R.id.tv_contact_hotel);

        setClickListener();
    }

    /**
     * 监听
     */
    private void setClickListener() {
        mContactHotelTv.setOnClickListener(this);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_hotel: //电话联系酒店
                // The event carries no data, so the subscriber must already know which hotel to
                // contact.
                EventBus.getDefault().post(new ContactMessage());
                SensorsUtils.appClick("IM对话页", "电话联系酒店");
                break;
            default:
                break;
        }
        // Runs for every click, including ids that fall through to default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*****************************************************************************
     * IChatFill
     */
    @Override
    public void setData(BaseMsgBean message) {
        if (message == null) {
            return;
        }

        // Keeps the bean without touching any view, since nothing on this card depends on message
        // fields.
        this.mMessage = message;
    }
}
