/*
 * Runs a live chat between the signed-in user and one hotel. It reads the hotel and optional order
 * details from the launch bundle, connects through IMHelper with itself as the callback, and on
 * connect sends a pre-info bean and marks the session usable. Outgoing text, hot-question and
 * position messages are built by IMBeanManager, shown at once through the chat fragment, sent, and
 * announced to other screens as UnReadNumRefreshEvent. Service hours from the presenter control
 * both a local "outside hours" hint and a five-minute reply-timeout timer. That timer compares the
 * last send and receive times, and onDestroy disconnects, unregisters and stops it.
 */
package com.beldavik.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ActivityCode;
import com.beldavik.db.UserCenter;
import com.beldavik.im.ICallBack;
import com.beldavik.im.IMHelper;
import com.beldavik.im.adapter.ChatAskAdapter;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMOrderBean;
import com.beldavik.im.bus.ContactMessage;
import com.beldavik.im.bus.PositionMessage;
import com.beldavik.im.bus.QuestionMessage;
import com.beldavik.im.bus.ReSendMessage;
import com.beldavik.im.bus.ShareMessage;
import com.beldavik.im.fragment.ChatFragment;
import com.beldavik.im.manager.IMBeanManager;
import com.beldavik.im.manager.StompManager;
import com.beldavik.im.message.TextMessage;
import com.beldavik.im.presenter.ChatMainPresenter;
import com.beldavik.im.view.IChatMainView;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.ServiceTimeBean;
import com.beldavik.model.member.IMQuestionTagBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.hi.event.UnReadNumRefreshEvent;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.umeng.share.UmShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.chat.OnHotelOperationListener;
import org.kymjs.chat.widget.HotelChatKeyboard;

public class ChatActivity extends MvpBaseActivity<IChatMainView, ChatMainPresenter> implements IChatMainView,
        ICallBack {

    // 客服结束对话超时时间(默认300000ms)
    private static final long SERVER_END_CHAT_TIME_OUT = 1000 * 60 * 5;
    private String mHotelName;
    private String mHotelContact;
    private LoginUserInfo mLoginUserInfo;
    private long mHotelId;
    private int mTimeZone;
    private LinearLayout mErrorLl;
    private HotelChatKeyboard mChatKeyboard;
    private IMOrderBean mOrderBean;
    private String mCountryName;
    private ChatFragment mChatFragment;
    /**
     * Set only by setImStatus, which onConnectSuccess calls with true and onConnectFail with
     * false. Keyboard sends and position sends are refused while it is false; hot-question sends
     * do not check it.
     */
    private boolean isInit = false;
    /**
     * Epoch milliseconds taken from the bean's time on each outgoing message; the timer's onFinish
     * compares it with mLastReceiveTime.
     */
    private long mLastSendTime = 0;
    private long mLastReceiveTime = 0;
    // 客服客户倒计时
    private CountDownTimer mCountDownTimer;
    /**
     * Stays null until onGetServiceTime runs; while it is null, notInServiceTime returns false, so
     * the clock counts as inside service hours.
     */
    private ServiceTimeBean mServiceTimeBean;
    private RecyclerView mRecyclerView;
    private String mHotelAvatar;

    @Override
    public int bindLayout() {
        return R.layout.activity_hotel_chat;
    }

    @Override
    protected boolean isOutsideEditText(View v, MotionEvent ev) {
        // Every touch is reported as not outside the edit text, whatever the view or event.
        return false;
    }

    @Override
    public void initData(Bundle bundle) {
        // The keys must match the ones written by startActivity. The overload without an order
        // bean leaves mOrderBean null, and a missing HOTEL_ID or TIME_ZONE reads as 0.
        mOrderBean = bundle.getParcelable("ORDER_BEAN");
        mHotelName = bundle.getString("HOTEL_NAME");
        mHotelContact = bundle.getString("HOTEL_CONTACT");
        mCountryName = bundle.getString("HOTEL_COUNTRY");
        mHotelId = bundle.getLong("HOTEL_ID");
        mTimeZone = bundle.getInt("TIME_ZONE");
        mHotelAvatar = bundle.getString("HOTEL_AVATAR");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        EventBusUtils.register(this);
        titleBar.setCenterTextView(mHotelName);
        mErrorLl = findView(R.id.connect_error_ll);

        mErrorLl.setOnClickListener(this);

        // The fragment comes from the layout by tag and may be null; every use except onReSend
        // checks for that.
        mChatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("fragmentChat");
        titleBar.setListener((CommonTitleBar.OnTitleBarListener) (v, action, extra) -> {
            switch (action) {
                case CommonTitleBar.ACTION_LEFT_BUTTON:
                case CommonTitleBar.ACTION_LEFT_TEXT:
                    // The keyboard is closed from the edit box before leaving the screen.
                    // mChatKeyboard is assigned in initChatKeyboard, which runs before any tap can
                    // reach this listener.
                    SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mChatKeyboard.getEditTextBox());
                    onBackPressed();
                    break;
            }
        });

        // initChatKeyboard has to run after the fragment lookup above so the fragment receives the
        // keyboard. The presenter results come back through onGetServiceTime and onGetGuessLabels.
        initRecyclerView(view);
        initChatKeyboard(view);
        initLoginUser();
        initIM();
        getPresenter().getServiceTime(mHotelId, mTimeZone);
        getPresenter().queryRecommendLabel(mHotelId);
    }

    /**
     * 初始化热门问题列表
     */
    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initChatKeyboard(View view) {
        mChatKeyboard = view.findViewById(R.id.chat_key_board);
        mChatKeyboard.setOnOperationListener(new OnHotelOperationListener() {
            @Override
            public void send(String content) {
                // When the session is not connected, only a toast is shown and no bean is built.
                // sendMsg already restarts the timer, and judgeIsInServiceTime restarts it again
                // and may add the hours hint.
                if (isInit) {
                    sendMsg(content);
                    judgeIsInServiceTime();
                } else {
                    ToastUtils.showLong("连接断开，消息发送失败");
                }

            }

            @Override
            public void saveKeyBoardHeight(int height) {
                // The saved height is read back under the same key on the next open; a stored 0
                // counts as "nothing saved" and leaves the keyboard default alone.
                SPUtils.getInstance().put("KeyBoardHeight", height);
            }

            @Override
            public void contactHotel() {
                SensorsUtils.appClick("IM对话页", "呼叫酒店");
                showContactDialog();
            }

            @Override
            public void sendPosition() {
                SensorsUtils.appClick("IM对话页", "发送位置");
                ShareLocationActivity.start(ChatActivity.this);
            }

        });
        //获取键盘默认高度
        int keyBoardHeight = SPUtils.getInstance().getInt("KeyBoardHeight", 0);
        if (keyBoardHeight != 0) {
            mChatKeyboard.setKeyBoardHeight(keyBoardHeight);
        }
        if (mChatFragment != null) {
            mChatFragment.setChatKeyboard(mChatKeyboard);
        }
    }

    public void initLoginUser() {
        // With null or empty JSON, mLoginUserInfo stays null, and that suppresses the out-of-hours
        // hint in judgeIsInServiceTime.
        String jsonUerInfo = UserCenter.getInstance(this).getUserInfo();
        if (!TextUtils.isEmpty(jsonUerInfo)) {
            mLoginUserInfo = JsonUtils.fromJson(jsonUerInfo, LoginUserInfo.class);
        }
    }

    public void initIM() {
        // The callback is registered before connect so that the success or failure of this
        // connection reaches this activity.
        IMHelper.getInstance().setIMCallBack(this);
        IMHelper.getInstance().connect();
    }

    @Override
    public void onConnectSuccess() {
        // The pre-info bean goes out first. The session is then opened for sending, the timeout
        // timer starts, and the error bar is hidden.
        IMHelper.getInstance().sendChatInfo(IMBeanManager.getIMPreInfoBean(mHotelId, mOrderBean));
        setImStatus(true);
        startTimeCountDown();
        mErrorLl.setVisibility(View.GONE);
    }

    @Override
    public void onSendFail(ArrayList<String> msgList) {
        if (mChatFragment != null) {
            for (String id : msgList) {
                mChatFragment.onSendFail(id);
            }
        }
    }

    @Override
    public void onConnectFail() {
        // Sends are refused from now on, and the visible error bar lets the user retry through
        // onWidgetClick.
        setImStatus(false);

        mErrorLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Other screens get a signal to reload unread counts. The IM link is then closed, events
        // stop arriving, and the timer is cancelled and released.
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UN_READ_RELOAD));
        IMHelper.getInstance().disconnect();
        EventBusUtils.unregister(this);
        stopTimeCountDown();
    }

    @NonNull
    @Override
    public ChatMainPresenter createPresenter() {
        return new ChatMainPresenter(this);
    }

    @Override
    public void onGetServiceTime(ServiceTimeBean serviceTimeBean) {
        mServiceTimeBean = serviceTimeBean;
    }

    @Override
    public void onGetGuessLabels(List<IMQuestionTagBean> guessLabels) {
        // A null or empty list hides the strip. Otherwise a blank IMQuestionTagBean is inserted at
        // index 0 of the caller's list, so three labels give the adapter four items, the first one
        // empty.
        if (guessLabels != null && guessLabels.size() > 0) {
            ChatAskAdapter adapter = new ChatAskAdapter();
            adapter.setAskQuestionListener(mChatFragment);
            mRecyclerView.setAdapter(adapter);
            guessLabels.add(0, new IMQuestionTagBean());
            adapter.addItems(guessLabels);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceive(BaseMsgBean msgBean) {
        if (mChatFragment != null) {
            mChatFragment.onReceiveMessage(msgBean);
        }
        // The receive time is stamped after the fragment has shown the message, and the timer's
        // timeout check reads this stamp.
        mLastReceiveTime = System.currentTimeMillis();
        postMessageToMessageCenter(msgBean.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendPosition(PositionMessage message) {
        // The fragment shows the bean before ft is set to 1, unlike sendMsg, where ft is set
        // first. judgeIsInServiceTime then restarts the timer.
        BaseMsgBean baseMsgBean = IMBeanManager.getIMPosMessage(message);
        if (isInit) {
            if (mChatFragment != null) {
                mChatFragment.onReceiveMessage(baseMsgBean);
            }
            baseMsgBean.ft = 1;
            mLastSendTime = baseMsgBean.time;
            IMHelper.getInstance().send(baseMsgBean);
            postMessageToMessageCenter(baseMsgBean.getMsg());
            judgeIsInServiceTime();
        } else {
            ToastUtils.showLong("连接断开，消息发送失败");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareHotel(ContactMessage message) {
        showContactDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareHotel(ShareMessage message) {
        // The share path and page URL both end with message.on, the title is formatted from
        // message.hn, and message.hp is passed as the image. The data-report listener does
        // nothing.
        if (message != null) {
            UmShareDialog shareDialog = new UmShareDialog(this, "SHARE_HOTEL",
                    () -> ToastUtils.showShort("分享成功"), true);
            String path = "/pages/index/index" + "?from=scheduleShare&shareNo=" + message.on;
            String url = "https://m.travel-app.example/hotelDetail/" + message.on;
            shareDialog.setShareInfo(currentActivity, url, String.format("我预订了【%s】，查看订单详情", message.hn),
                    "云栖酒店官方预订渠道，管家贴心，立即预订享低价保证", message.hp,
                    path);
            shareDialog.setShareDataReportListener((hotelId1, orderId) -> {

            });
            shareDialog.show();
        } else {
            ToastUtils.showShort("数据错误");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so that a share started from this screen can
        // complete its flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onCompleted(int i) {

    }

    @Override
    public void onError(Throwable e, int i) {

    }

    @Override
    public void showProgress(int i) {

    }

    @Override
    public void onWidgetClick(View view) {
        // Reconnects after the error bar is tapped. When the fragment's getFirstLoad returns true,
        // service time, labels and the fragment's own loading are requested again.
        if (R.id.connect_error_ll == view.getId()) {
            mErrorLl.setVisibility(View.GONE);
            IMHelper.getInstance().connect();
            if (mChatFragment != null && mChatFragment.getFirstLoad()) {
                getPresenter().getServiceTime(mHotelId, mTimeZone);
                getPresenter().queryRecommendLabel(mHotelId);
                mChatFragment.doBusiness();
            }
        }
    }

    /**
     * EventBus 热点问题发送事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionQuery(QuestionMessage questionMessage) {
        if (mChatFragment != null) {
            //发送消息
            sendMsg(questionMessage.question.t, 2);
            mChatFragment.onQuestionClick(String.valueOf(questionMessage.question.cd));
        }
    }

    /**
     * EventBus 重新发送消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReSend(ReSendMessage reSendMessage) {
        mChatFragment.onReSendMessage(reSendMessage.msgRc);
    }

    /**
     * 发送消息
     */
    public void sendMsg(String content) {
        // Order of steps: build the bean, mark ft as 1, stamp the send time, show it locally, send
        // it, announce it as the latest message, and restart the timeout timer.
        BaseMsgBean baseMsgBean = IMBeanManager.getTextMessage(content);
        baseMsgBean.ft = 1;
        mLastSendTime = baseMsgBean.time;
        if (mChatFragment != null) {
            mChatFragment.onReceiveMessage(baseMsgBean);
        }
        IMHelper.getInstance().send(baseMsgBean);
        postMessageToMessageCenter(content);
        startTimeCountDown();
    }

    /**
     * @param queryId 如果是热点问题 则需要传向服务端
     */
    public void sendMsg(String content, int queryId) {
        // Same steps as sendMsg(String), except that queryId is passed to IMHelper.send with the
        // bean.
        BaseMsgBean baseMsgBean = IMBeanManager.getTextMessage(content);
        baseMsgBean.ft = 1;
        mLastSendTime = baseMsgBean.time;
        if (mChatFragment != null) {
            mChatFragment.onReceiveMessage(baseMsgBean);
        }
        IMHelper.getInstance().send(baseMsgBean, queryId);
        postMessageToMessageCenter(content);
        startTimeCountDown();
    }


    /**
     * 获取酒店头像
     */
    public String getHotelAvatar() {
        return mHotelAvatar;
    }

    public void setImStatus(boolean isInit) {
        this.isInit = isInit;
    }

    public void showContactDialog() {
        // Tapping call in the dialog requests CALL_PHONE; once it is granted, successRequest runs
        // through its PERMISSION_CALL annotation.
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(this);
        callPhoneDialog.setPhoneData(mHotelContact);
        callPhoneDialog.setCallPhoneListener(() -> {
            getCallPhonePermission();
        });
        callPhoneDialog.show();
    }

    /**
     * 根据开始结束时间判断当前是否在服务时间内
     *
     * @return true 不在
     */
    private boolean notInServiceTime() {
        if (mServiceTimeBean != null) {
            Date date = new Date();
            System.out.println(date);
            // The current time is formatted as HH:mm:ss and parsed back, so it sits on the same
            // reference day as the parsed start and end. With start 09:00:00, end 21:00:00 and now
            // 22:15:00, longTime is greater than longEnd, so the method returns true. Times equal
            // to the start or end count as inside.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String now = sdf.format(date);
            long longTime = strToTimestamp(now);
            long longStart = strToTimestamp(mServiceTimeBean.startTime);
            long longEnd = strToTimestamp(mServiceTimeBean.endTime);
            if (longStart > longTime || longTime > longEnd) {
                return true;
            }
        }
        return false;
    }

    private long strToTimestamp(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            // Any exception while parsing makes the result 0, so an unparsable bound compares as
            // midnight of the reference day.
            return sdf.parse(strDate).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 判断是否在聊天时间内，不在返回状态。
     */
    private void judgeIsInServiceTime() {
        // Called only after a user send, so every send also restarts the timeout here.
        startTimeCountDown();
        // Runs only after a user send. The hint is added only when the clock is outside service
        // hours and the hotel has not replied yet; it is skipped when the fragment or the login
        // user is missing.
        if (notInServiceTime() && mChatFragment != null && mChatFragment.hotelReplyNotExist()
                && mLoginUserInfo != null) {
            BaseMsgBean baseMsgBean = new TextMessage();
            // The hint gets ft 2, where user messages get 1. It runs from the hotel to the user,
            // and its rdc is built from the STOMP user id and the current milliseconds. It is only
            // shown in the fragment and is never passed to IMHelper.
            baseMsgBean.ft = 2;
            baseMsgBean.fromId = String.valueOf(mHotelId);
            baseMsgBean.toId = String.valueOf(mLoginUserInfo.getId());
            baseMsgBean.time = System.currentTimeMillis();
            baseMsgBean.rdc = "android_c_" + StompManager.getInstance().mUserId + "_" + System.currentTimeMillis();
            baseMsgBean.tp = 109;
            // The hint text fills the service_work_time resource with the start and end strings of
            // the service time.
            baseMsgBean.ht =
                    this.getString(R.string.service_work_time, mServiceTimeBean.startTime, mServiceTimeBean.endTime);
            if (mChatFragment != null) {
                mChatFragment.onReceiveMessage(baseMsgBean);
            }
        }
    }

    private void postMessageToMessageCenter(String message) {
        // Marks the event as coming from IM and carries the hotel id as a string and the message
        // text as the headline.
        UnReadNumRefreshEvent unReadNumRefreshEvent = new UnReadNumRefreshEvent();
        unReadNumRefreshEvent.setFrom(UnReadNumRefreshEvent.IM);
        unReadNumRefreshEvent.setHotelId(String.valueOf(getHotelId()));
        unReadNumRefreshEvent.setHeadMsg(message);
        EventBus.getDefault().post(unReadNumRefreshEvent);
    }


    /**
     * Writes the same keys that initData reads, including ORDER_BEAN.
     */
    public static void startActivity(Context context, long hotelId, int timeZone, String hotelName, String contact,
                                     String countryName, String hotelAvatar, IMOrderBean imOrderBean) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("HOTEL_ID", hotelId);
        bundle.putInt("TIME_ZONE", timeZone);
        bundle.putString("HOTEL_NAME", hotelName);
        bundle.putString("HOTEL_CONTACT", contact);
        bundle.putString("HOTEL_COUNTRY", countryName);
        bundle.putParcelable("ORDER_BEAN", imOrderBean);
        bundle.putString("HOTEL_AVATAR", hotelAvatar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Leaves out ORDER_BEAN, so initData reads a null order and the pre-info bean is built without
     * one.
     */
    public static void startActivity(Context context, long hotelId, int timeZone, String hotelName, String contact,
                                     String countryName, String hotelAvatar) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("HOTEL_ID", hotelId);
        bundle.putInt("TIME_ZONE", timeZone);
        bundle.putString("HOTEL_NAME", hotelName);
        bundle.putString("HOTEL_CONTACT", contact);
        bundle.putString("HOTEL_COUNTRY", countryName);
        bundle.putString("HOTEL_AVATAR", hotelAvatar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @PermissionSuccess(requestCode = ActivityCode.PERMISSION_CALL)
    private void successRequest() {
        // Nothing happens when the contact is empty. Whether the current city's country equals the
        // hotel's country is passed to handleLocPhone, and the result opens the dialer with
        // ACTION_DIAL rather than placing the call.
        if (!StringUtils.isEmpty(mHotelContact)) {
            String countryName = CurrentCityManager.getInstance().getCountryName();
            String phone = CommonUtils.handleLocPhone(countryName.equals(mCountryName), mHotelContact);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    private void getCallPhonePermission() {
        // The request code ties the permission result to successRequest.
        PermissionHelper.with(currentActivity)
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCode(ActivityCode.PERMISSION_CALL)
                .request();
    }

    /**
     * 开启倒计时，统计是否超过服务时间
     */
    public void startTimeCountDown() {
        // The timer is created once and then cancelled and restarted on every call, so each call
        // gives a fresh five minutes. A send at minute 0 followed by one at minute 3 makes it fire
        // at minute 8. onTick does nothing, so the one-minute interval has no visible effect.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(SERVER_END_CHAT_TIME_OUT, 1000 * 60) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (mChatFragment != null) {
                        // Times out only when nothing was received since the last send and the
                        // clock is inside service hours; if no message was ever received,
                        // mLastReceiveTime stays 0 and any sent message satisfies this.
                        if (mLastReceiveTime < mLastSendTime && !notInServiceTime()) {
                            mChatFragment.onServerTimeOut();
                        }
                    }

                }
            };
        }
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    public void stopTimeCountDown() {
        // Nulling the field makes the next startTimeCountDown build a new timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Read by postMessageToMessageCenter for the event's hotel id.
     */
    public long getHotelId() {
        return mHotelId;
    }

    public int getTimeZone() {
        return mTimeZone;
    }

}
