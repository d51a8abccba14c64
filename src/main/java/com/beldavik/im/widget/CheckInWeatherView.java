/*
 * Renders a chat card for a WeatherMessage whose ht text fills the main line. setData stores the
 * message, and a tap on the see-weather text opens WeatherDetailActivity with the message's od
 * value. The stored message and context are shared between filling and clicking.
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
import com.beldavik.im.message.WeatherMessage;
import com.beldavik.module.schedule.activity.WeatherDetailActivity;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CheckInWeatherView extends RelativeLayout implements View.OnClickListener, IChatFill {

    private TextView mMainMsgTv;

    private View mRootView;

    private WeatherMessage mMessage;

    private TextView mSeeWeatherTv;

    private Context mContext;

    public CheckInWeatherView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public CheckInWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckInWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Assigned here so every constructor leaves mContext set, not only the one-argument one
        // that also assigns it before this call.
        mContext = context;

        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_weather_card, this, true);
        mMainMsgTv = mRootView.findViewById(R.id.tv_main_msg);
        mSeeWeatherTv = mRootView.findViewById(R.id.tv_see_weather);
        setClickListener();
    }

    private void setClickListener() {
        mSeeWeatherTv.setOnClickListener(this);
    }

    /**
     * Only the main text depends on the message; the see-weather link is static.
     */
    private void updateView() {
        mMainMsgTv.setText(mMessage.ht);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a stored message the tap only shows the "数据错误" toast; the analytics event
            // below is sent either way.
            case R.id.tv_see_weather:{
                if (mMessage != null){
                    WeatherDetailActivity.startActivity(mContext,mMessage.od);
                } else {
                    ToastUtils.showShort("数据错误");
                }
                SensorsUtils.appClick("IM对话页","查看天气预报");
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setData(BaseMsgBean bean) {
        if (bean == null) {
            return;
        }
        // Casting requires a WeatherMessage; any other subclass throws ClassCastException, and a
        // null bean leaves the previous content in place.
        mMessage = (WeatherMessage) bean;
        updateView();
    }
}
