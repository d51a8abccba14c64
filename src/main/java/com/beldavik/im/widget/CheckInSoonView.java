/*
 * Renders a chat card for a HotelPositionMessage. setData stores the message and fills the main
 * text, hotel name, address and a check-in range. Taps on the map area, share row and contact row
 * open a map screen or post EventBus events. The stored message is the only state shared between
 * filling and clicking, and all three constructors inflate the same layout and register the same
 * listeners.
 */
package com.beldavik.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.im.IChatFill;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bus.ContactMessage;
import com.beldavik.im.bus.ShareMessage;
import com.beldavik.im.message.HotelPositionMessage;
import com.beldavik.model.MapInfoBean;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class CheckInSoonView extends RelativeLayout implements View.OnClickListener, IChatFill {

    private TextView mMainMsgTv;

    private View mRootView;

    private HotelPositionMessage mMessage;

    private TextView mDestinationName;  //酒店名称

    private TextView mCheckDate;    //入住日期

    private TextView mHotelLocation;

    private RelativeLayout mMapRl;

    private LinearLayout mShareHotelLl; //分享

    private LinearLayout mContactHotelLl;   //联系酒店

    public CheckInSoonView(Context context) {
        super(context);
        initView(context);
    }

    public CheckInSoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckInSoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so mRootView is this layout
        // and the lookups below search its inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_check_in_soon, this, true);
        mMainMsgTv = mRootView.findViewById(R.id.tv_main_msg);
        mDestinationName = mRootView.findViewById(R.id.tv_destination_name);
        mCheckDate = mRootView.findViewById(R.id.tv_check_date);
        mHotelLocation = mRootView.findViewById(R.id.tv_hotel_location);
        mMapRl = mRootView.findViewById(R.id.rl_map);
        mShareHotelLl = mRootView.findViewById(R.id.ll_share_hotel);
        mContactHotelLl = mRootView.findViewById(R.id.ll_contact_hotel);
        setClickListener();
    }

    private void setClickListener() {
        mMapRl.setOnClickListener(this);
        mShareHotelLl.setOnClickListener(this);
        mContactHotelLl.setOnClickListener(this);
    }

    /**
     * Called only from setData after mMessage is given a non-null value, so it reads the fields
     * without a null check.
     */
    private void updateView() {
        mMainMsgTv.setText(mMessage.ht);
        mDestinationName.setText(mMessage.hn);
        mHotelLocation.setText(mMessage.ad);
        mCheckDate.setText(getRoomDataStr(mMessage.ci , mMessage.co));
    }

    /**
     * Joins the two dates around " 至 "; for ci "X" and co "Y" the text is "X 至 Y", and a null
     * argument prints as "null".
     */
    public String getRoomDataStr(String inDate, String outDate) {
        return String.format("%s 至 %s", inDate, outDate);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // lat and lon are strings parsed with Double.valueOf, so they must hold decimal
            // numbers; hid and the address go to the map screen along with them.
            case R.id.rl_map: {
                if(mMessage != null){
                    MapInfoBean mapInfoBean = new MapInfoBean();
                    mapInfoBean.latitude = Double.valueOf(mMessage.lat);
                    mapInfoBean.longitude = Double.valueOf(mMessage.lon);
                    mapInfoBean.address = mMessage.ad;
                    HotelAroundMapActivity.start(getContext(), mMessage.hid, mapInfoBean, 0);
                }else{
                    ToastUtils.showShort("数据错误");
                }
                // The analytics event is recorded whether or not a message was stored, and all
                // three branches send the same page and card names.
                SensorsUtils.appClick("IM对话页","酒店位置卡片");
            }
            break;
            case R.id.ll_share_hotel: {
                // mMessage is null-checked here, as in the map branch. A click before setData
                // posts nothing.
                if(mMessage != null){
                    EventBus.getDefault().post(new ShareMessage(mMessage.hn,mMessage.od,mMessage.pic));
                }
                SensorsUtils.appClick("IM对话页","酒店位置卡片");
            }
            break;
            case R.id.ll_contact_hotel:{
                // Posts a ContactMessage with no payload, so this branch works even before setData
                // has stored a message.
                EventBus.getDefault().post(new ContactMessage());
                SensorsUtils.appClick("IM对话页","酒店位置卡片");
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setData(BaseMsgBean bean) {
        if(bean == null) {
            return;
        }
        // The cast throws ClassCastException for any other BaseMsgBean subclass, so callers must
        // pair this view with hotel position messages; a null bean leaves the earlier content
        // shown.
        this.mMessage = (HotelPositionMessage) bean;
        updateView();
    }
}
