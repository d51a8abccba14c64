/*
 * Renders a welcome chat card for a WifiMessage. setData stores the message, and updateView
 * chooses between showing one network's account and password inline or a link to all networks.
 * Tapping that link converts every entry of the message's wf list into room-WiFi beans and hands
 * them to a HiWifiDialog. The stored message is the state shared between filling and clicking.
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
import com.beldavik.im.message.WifiMessage;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.module.hi.dialog.HiWifiDialog;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CheckInWelcomeWifiView extends RelativeLayout implements View.OnClickListener, IChatFill {

    private TextView mMainMsgTv;

    private View mRootView;

    private WifiMessage mMessage;

    private TextView mWifiAccount;

    private TextView mWifiPassword;

    private LinearLayout mSingleWifiLl;

    private TextView mAllWifiTv;

    private TextView mWifiTitle;

    private Context mContext;

    public CheckInWelcomeWifiView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public CheckInWelcomeWifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckInWelcomeWifiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // With attachToRoot true the inflater returns this view, so the lookups search the card's
        // own inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_welcome_wifi, this, true);
        mMainMsgTv = mRootView.findViewById(R.id.tv_main_msg);
        mWifiAccount = mRootView.findViewById(R.id.tv_wifi_account);
        mWifiPassword = mRootView.findViewById(R.id.tv_wifi_password);
        mSingleWifiLl = mRootView.findViewById(R.id.ll_single_wifi);
        mAllWifiTv = mRootView.findViewById(R.id.tv_all_wifi);
        mWifiTitle = mRootView.findViewById(R.id.tv_wifi_title);
        setClickListener();
    }

    private void setClickListener() {
        mAllWifiTv.setOnClickListener(this);
    }

    private void updateView() {
        mMainMsgTv.setText(mMessage.ht);
        // If sw is 1 but wf is null, both blocks are hidden, so a recycled view does not
        // keep a previous message's state.
        if (mMessage.sw == 1) {
            if (mMessage.wf != null) {
                // A single entry is shown inline. Any other size, zero included, hides the inline
                // block and shows the all-WiFi link instead, so an empty list still shows the
                // link.
                if (mMessage.wf.size() == 1) {
                    // tp "1" picks the hotel-WiFi title and every other value picks the room-WiFi
                    // title; a single entry with tp "2", for example, shows the room title.
                    if (mMessage.wf.get(0).tp.equals("1")) {
                        mWifiTitle.setText("您入住的酒店WIFI信息如下");
                    } else {
                        mWifiTitle.setText("您入住的房间WIFI信息如下");
                    }
                    mSingleWifiLl.setVisibility(VISIBLE);
                    mAllWifiTv.setVisibility(GONE);
                    // The account and password are written only in the single-entry case;
                    // otherwise the previous text stays but its block is hidden.
                    mWifiAccount.setText(mMessage.wf.get(0).ac);
                    mWifiPassword.setText(mMessage.wf.get(0).pw);
                } else {
                    mSingleWifiLl.setVisibility(GONE);
                    mAllWifiTv.setVisibility(VISIBLE);
                }
            } else {
                mSingleWifiLl.setVisibility(GONE);
                mAllWifiTv.setVisibility(GONE);
            }

        } else {
            // Any sw value other than 1, such as 0, hides both the inline block and the link,
            // leaving only the main text.
            mSingleWifiLl.setVisibility(GONE);
            mAllWifiTv.setVisibility(GONE);
        }
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_wifi: {
                // The link is made visible only when sw is 1 and wf is non-null with a size other
                // than one, so the loop below gets a list.
                if (mMessage != null) {
                    HiRoomServiceBean hiRoomServiceBean = new HiRoomServiceBean();
                    hiRoomServiceBean.setServiceName("酒店房间WIFI");
                    hiRoomServiceBean.setHeadContent("办理入住后，一键获取房间WIFI密码");
                    hiRoomServiceBean.setPopUpBackground("https://static.hotel-app.example/mobile/img_wifi.png");
                    List<HiRoomServiceBean.RoomWifiBean> roomWifiBeans = new ArrayList<>();
                    // Copies each entry in list order: ac becomes the name, pw the password, rn
                    // the room name and tp the WiFi type.
                    for (WifiMessage.WiFiBean wiFiBean : mMessage.wf) {
                        HiRoomServiceBean.RoomWifiBean roomWifiBean = new HiRoomServiceBean.RoomWifiBean();
                        roomWifiBean.name = wiFiBean.ac;
                        roomWifiBean.password = wiFiBean.pw;
                        roomWifiBean.roomName = wiFiBean.rn;
                        roomWifiBean.wifiType = wiFiBean.tp;
                        roomWifiBeans.add(roomWifiBean);
                    }
                    hiRoomServiceBean.setWifiList(roomWifiBeans);
                    showWifiDialog(hiRoomServiceBean);
                } else {
                    ToastUtils.showShort("数据错误");
                }
                SensorsUtils.appClick("IM对话页", "获取所有房间WIFI密码");
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A new dialog is built for each tap and receives the bean through setWifiData after its click
     * listener is set.
     */
    private void showWifiDialog(HiRoomServiceBean bean) {
        HiWifiDialog hiWifiDialog = new HiWifiDialog(getContext());
        hiWifiDialog.setmOnHiWifiClickListener(() -> {

        });
        hiWifiDialog.setWifiData(bean);
    }

    @Override
    public void setData(BaseMsgBean bean) {
        if (bean == null) {
            return;
        }
        // Casting requires a WifiMessage; any other subclass throws ClassCastException, and a null
        // bean keeps the previous content.
        mMessage = (WifiMessage) bean;
        updateView();
    }
}
