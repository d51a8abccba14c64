/*
 * Keeps one STOMP-over-WebSocket chat connection for the app. connect() loads an IM token,
 * fetching one through IMHttpManager when the stored value is empty; innerConnect() then takes a
 * dispatch host from SPUtils or requests one, and dealDomain() builds a new StompClient whose
 * lifecycle and per-user topic are subscribed in connectStomp(). Each incoming payload is parsed
 * into an IMBean, acknowledged, and then passed to the callback, turned into an unread-count
 * event, shown as a logout dialog, or used to trigger a reconnect. Outgoing messages are kept in
 * mIMBeanMap under their rdc until a matching ack removes them, and a two-second poller reports
 * older entries through onSendFail.
 */
package com.beldavik.im.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.beldavik.LyApp;
import com.beldavik.db.UserCenter;
import com.beldavik.im.ICallBack;
import com.beldavik.im.IMProcessor;
import com.beldavik.im.activity.ChatActivity;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMBean;
import com.beldavik.im.bean.IMPreInfoBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.hi.event.UnReadNumRefreshEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.DeviceUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.view.dialog.ConfirmDialog;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

public class StompManager implements IMProcessor {
    private static final String SEND_URL = "/api/im/user/msg/send";
    private static final String REMIND_URL = "/api/im/user/remind_endpoint/websocket?type=1&source=app&deviceType=3&ver=30409";
    private StompClient mStompClient;
    private CompositeDisposable mCompositeDisposable;
    private ICallBack mCallBack;
    /**
     * Set on every connect(); disconnect() compares against it to ignore a disconnect that comes
     * within 2000 ms while ChatActivity is on top.
     */
    private long mConnectTime;
    /**
     * 当前的界面
     */
    private Context mContext;
    public String mImToken;
    public String mStompKey;
    public String mUserId;
    /**
     * Peer id of the open chat, set by sendChatInfo and reset to 0 by disconnect(); its string
     * form is compared with getFg() to tell the current conversation from the others.
     */
    public long mToId;
    private final static String TAG = "StompManager";
    /**
     * Counts ERROR lifecycle events since the last OPENED: at 0 it retries with the stored host,
     * at 1 it requests a new host, at 2 it reports failure, and later errors only increment it.
     */
    private int mCount = 0;
    private static StompManager instance = null;

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static StompManager getInstance() {
        if (instance == null) {
            synchronized (StompManager.class) {
                if (instance == null) {
                    instance = new StompManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void connect() {
        // Tears down any earlier client and its subscriptions first, so repeated connect() calls
        // do not leave two clients receiving the same topic.
        innerDisconnect();
        mConnectTime = System.currentTimeMillis();
        // This top activity is the context exitDialog later uses to show its dialog and to finish.
        mContext = ActivityUtils.getTopActivity();
        mImToken = SPUtils.getInstance().getString("IM_TOKEN");
        if (!TextUtils.isEmpty(mImToken)) {
            innerConnect();
            // Restarts the send-timeout poller; interval() unsubscribes any earlier poller before
            // it starts a new one.
            interval();
        } else {
            //Token 为空
            IMHttpManager.getInstance().getIMToken(() -> {
                mImToken = SPUtils.getInstance().getString("IM_TOKEN");
                if (!TextUtils.isEmpty(mImToken)) {
                    innerConnect();
                    interval();
                } else {
                    if (mCallBack != null) {
                        mCallBack.onConnectFail();
                    }
                }
            });
        }
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        Activity activity = ActivityUtils.getTopActivity();
        //如果是聊天界面，则暂不进行断开
        if (activity instanceof ChatActivity) {
            // Example: connect at t, then disconnect at t+1500 ms with ChatActivity on top,
            // returns with nothing torn down; at t+2500 ms it goes ahead.
            if ((System.currentTimeMillis() - mConnectTime) < 2000) {
                return;
            }
        }
        innerDisconnect();
        // Stops the timeout poller, so no onSendFail arrives after a disconnect.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        mContext = null;
        // With mToId at 0, incoming messages are no longer matched to an open chat and go to the
        // unread-count event.
        mToId = 0;
    }

    /**
     * 连接
     */
    @SuppressLint("CheckResult")
    private void innerConnect() {
        // A cached dispatch host skips the host request; both paths end in dealDomain().
        String domain = SPUtils.getInstance().getString("IM_DISPATCH_HOST");
        if (!TextUtils.isEmpty(domain)) {
            dealDomain(domain);
        } else {
            requestDomain();
        }
    }

    /**
     * 断开连接
     */
    private void innerDisconnect() {
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        if (mCompositeDisposable != null) {
            // A disposed CompositeDisposable cannot take new items, so resetSubscriptions() must
            // replace it before connectStomp() adds to it again.
            mCompositeDisposable.dispose();
        }
    }

    @SuppressLint("CheckResult")
    private void connectStomp() {
        // Both sides send heartbeats every 15 s; a missed server heartbeat shows up as
        // FAILED_SERVER_HEARTBEAT below.
        mStompClient.withClientHeartbeat(15000).withServerHeartbeat(15000);
        resetSubscriptions();
        Disposable disposable = mStompClient.lifecycle().observeOn(AndroidSchedulers.mainThread()).subscribe(lifecycleEvent -> {
            switch (lifecycleEvent.getType()) {
                case OPENED:
                    // A successful open resets the error ladder, so a later error starts again
                    // with a plain reconnect.
                    mCount = 0;
                    LogUtils.i("StompManager-----Stomp connection opened");
                    if (mCallBack != null) {
                        mCallBack.onConnectSuccess();
                    }
                    break;
                case ERROR:
                    LogUtils.i("StompManager-----Stomp connection error", lifecycleEvent.getException());
                    if (mCount == 0) {
                        // Reuses the cached host through innerConnect(); only the second error
                        // asks for a new host.
                        innerConnect();
                    } else if (mCount == 1) {
                        requestDomain();
                    } else if (mCount == 2) {
                        if (mCallBack != null) {
                            mCallBack.onConnectFail();
                        }
                    }
                    mCount++;
                    break;
                case CLOSED:
                    LogUtils.i("StompManager-----Stomp connection closed");
                    if (mCallBack != null) {
                        mCallBack.onConnectFail();
                    }
                    // Disposes this client's own lifecycle and topic subscriptions, so nothing
                    // more from it is observed until dealDomain() builds a new client.
                    resetSubscriptions();
                    break;
                case FAILED_SERVER_HEARTBEAT:
                    LogUtils.i("StompManager-----Stomp failed server heartbeat");
                    if (mCallBack != null) {
                        mCallBack.onConnectFail();
                    }
                    // Reports failure and then rebuilds the client through innerConnect(), using
                    // the cached host when one is present.
                    innerConnect();
                    break;
            }
        }, throwable -> {
            LogUtils.e("StompManager-------lifecycle" + throwable);
        });
        mCompositeDisposable.add(disposable);


        // The topic path relies on mUserId and mStompKey, which getRemindUrl() filled in while
        // dealDomain() built this client.
        Disposable topic = mStompClient.topic(getConnectUrl()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(topicMessage -> {
            LogUtils.e("StompManager-------topic" + topicMessage.getPayload());
            dealTopic(topicMessage.getPayload());
        }, throwable -> {
            LogUtils.e("StompManager-------topic" + throwable);
        });
        mCompositeDisposable.add(topic);
        // The socket is opened only after both subscriptions are registered.
        mStompClient.connect();
    }

    private void resetSubscriptions() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = new CompositeDisposable();
    }

    @SuppressLint("CheckResult")
    private void sendInfo(String json) {
        // The result is only logged; a lost message is reported later by the interval poller,
        // because its entry stays in mIMBeanMap without an ack.
        mStompClient.send(SEND_URL, json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                LogUtils.e("StompManager-send---完成了");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("StompManager-send---" + e.getMessage());
            }
        });
    }

    private void dealTopic(String json) {
        if (!TextUtils.isEmpty(json)) {
            IMBean imBean = GsonUtil.parseJsonWithGson(json, IMBean.class);
            if (imBean != null) {
                // Every parsed bean goes through dealReTy first, so each non-ack message is
                // acknowledged before it is routed.
                dealReTy(imBean);
                switch (imBean.getReTy()) {
                    case "msg":
                        //当前会话对方发来的消息
                        if (String.valueOf(mToId).equals(imBean.getFg())) {
                            receiveMsgSuccess(imBean);
                        } else {
                            EventBus.getDefault().post(new UnReadNumRefreshEvent(true, UnReadNumRefreshEvent.IM));
                        }
                        break;
                    case "kick":
                        exitDialog();
                        break;
                    case "reconnect":
                        // Drops the current client and requests a new host instead of using the
                        // cached one.
                        innerDisconnect();
                        requestDomain();
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * @param imBean 服务端消息回调
     */
    private void dealReTy(IMBean imBean) {
        // A non-ack bean gets an ack carrying its getRds(), the current key and token, setAt(1)
        // for the open conversation and setAt(2) otherwise, and setA(1).
        if (!"ack".equals(imBean.getReTy())) {
            //再返回
            IMBean imBeanAck = new IMBean();
            imBeanAck.setReTy("ack");
            imBeanAck.setRds(imBean.getRds());
            imBeanAck.setK(mStompKey);
            imBeanAck.setJwt(mImToken);
            if (String.valueOf(mToId).equals(imBean.getFg())) {
                imBeanAck.setAt(1);
            } else {
                imBeanAck.setAt(2);
            }
            imBeanAck.setA(1);
            //发送ack
            sendInfo(GsonUtil.parseIMToJson(imBeanAck));
        } else {
            // An ack's getRdc() is the key that send() stored, so removing it stops the poller
            // from reporting that message; an unknown key changes nothing.
            String key = imBean.getRdc();
            mIMBeanMap.remove(key);
        }
    }

    /**
     * Closes the connection before asking the user; "重新登录" runs innerConnect(), and "取消" casts
     * mContext to Activity and finishes it, so mContext must be a live Activity here.
     */
    private void exitDialog() {
        innerDisconnect();
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle("聊天帐号下线通知");
        dialog.setMessage("您的聊天账号在其他设备登录，需要重新登录，请注意账号安全");
        dialog.setNoOnclickListener("重新登录", this::innerConnect);
        dialog.setYesOnclickListener("取消", () -> {
            ((Activity) mContext).finish();
        });
        dialog.show();
    }


    private void receiveMsgSuccess(IMBean imBean) {
        // A null translation, or no registered callback, is only logged and the message is not
        // delivered.
        BaseMsgBean baseMsgBean = IMBeanManager.translateMessage(imBean);
        if (baseMsgBean != null && mCallBack != null) {
            mCallBack.onReceive(baseMsgBean);
        } else {
            LogUtils.e(TAG, " receiveMsgFail--------");
        }

    }

    /**
     * Example: mUserId "7" and mStompKey "android_c_abcd_7" give "/user/7/pms/android_c_abcd_7".
     */
    private String getConnectUrl() {
        return "/user/" + mUserId + "/pms/" + mStompKey;
    }

    private String getRemindUrl() {
        // Besides building the query string, this sets mStompKey and mUserId, which
        // getConnectUrl() reads afterwards.
        String userInfo = UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            LoginUserInfo loginUserInfo = JsonUtils.fromJson(userInfo, LoginUserInfo.class);
            if (loginUserInfo != null) {
                String androidUUID = DeviceUtils.getAndroidID();
                if (TextUtils.isEmpty(androidUUID)) {
                    androidUUID = DeviceUtils.getAndroidIDInfo();
                }
                if (!TextUtils.isEmpty(androidUUID)) {
                    // Example: an id "ab-cd" becomes "abcd", so user 7 gets the key
                    // "android_c_abcd_7".
                    androidUUID = androidUUID.replaceAll("-", "");
                }
                mStompKey = "android_c_" + androidUUID + "_" + loginUserInfo.getId();
                mUserId = String.valueOf(loginUserInfo.getId());
                String avatar = TextUtils.isEmpty(loginUserInfo.getAvatar()) ? "" : loginUserInfo.getAvatar();
                // The nick uses the real name first, then the nickname, then the fixed default.
                String nick = TextUtils.isEmpty(loginUserInfo.getRealName()) ? loginUserInfo.getNickName() : loginUserInfo.getRealName();
                nick = TextUtils.isEmpty(nick) ? "花粉" : nick;
                // Only nick and avatar are URI-encoded; jwt, key and phone are appended as they
                // are.
                return REMIND_URL + "&jwt=" + mImToken + "&key=" + mStompKey + "&nick=" + Uri.encode(nick)
                        + "&avatar=" + Uri.encode(avatar) + "&phone=" + loginUserInfo.getMobile();
            }
        }
        // Without stored user info, only the key is appended, and mStompKey and mUserId keep
        // whatever values they had before.
        return REMIND_URL + "&key=" + mStompKey;
    }


    //每两秒中超时的消息进行回调出去
    private Subscription mSubscribe;

    /**
     * Runs on the main thread every two seconds until disconnect(), or until the next interval()
     * call replaces it.
     */
    public void interval() {
        LogUtils.i("StompManager", "启动定时轮训.....");
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        mSubscribe = Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (!mIMBeanMap.isEmpty()) {
                            mFailIMList.clear();
                            Iterator<Map.Entry<String, BaseMsgBean>> iterator = mIMBeanMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, BaseMsgBean> next = iterator.next();
                                // Example: an entry stamped at 1000 ms, checked at 3500 ms, is
                                // 2500 ms old, so it is removed and reported; with a two-second
                                // tick, a message can wait almost four seconds before it is
                                // reported.
                                if ((System.currentTimeMillis() - next.getValue().time) > 2000) {
                                    mFailIMList.add(next.getKey());
                                    iterator.remove();
                                }
                            }
                            // The same mFailIMList object is passed on each report and is cleared
                            // on the next tick that finds pending entries.
                            if (!mFailIMList.isEmpty()) {
                                if (mCallBack != null) {
                                    mCallBack.onSendFail(mFailIMList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //报错 不处理
                    }

                    @Override
                    public void onCompleted() {
                        //完成后 不处理
                    }
                });
    }

    @Override
    public void send(BaseMsgBean msgBean) {
        // Stored before sending, so an ack that comes back quickly finds the entry; a repeated rdc
        // replaces the earlier entry.
        mIMBeanMap.put(msgBean.rdc, msgBean);
        sendInfo(GsonUtil.parseIMToJson(IMBeanManager.toIMBean(msgBean)));
    }

    @Override
    public void send(BaseMsgBean msgBean, int pos) {
        mIMBeanMap.put(msgBean.rdc, msgBean);
        IMBean bean = IMBeanManager.toIMBean(msgBean);
        // Same as send(msgBean), except the bean also carries pos through setP.
        bean.setP(pos);
        sendInfo(GsonUtil.parseIMToJson(bean));
    }

    @Override
    public void sendChatInfo(IMPreInfoBean preInfoBean) {
        if (preInfoBean == null) {
            return;
        }
        // Sets the open conversation used for ack types and routing, then sends orderInfo as a raw
        // payload.
        mToId = preInfoBean.toId;
        sendInfo(preInfoBean.orderInfo);
    }

    private ArrayList<String> mFailIMList = new ArrayList<>();
    /**
     * Pending sends keyed by rdc; entries leave this map either through an ack in dealReTy or
     * through a timeout in the poller.
     */
    private HashMap<String, BaseMsgBean> mIMBeanMap = new HashMap<>();

    @Override
    public void setIMCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    private void dealDomain(String url) {
        // Any previous client is closed before it is replaced, and getRemindUrl() rebuilds
        // mStompKey before the topic path is built.
        innerDisconnect();
        // The connection URL is the host followed by the remind query from getRemindUrl(), and the
        // Cookie header comes from getHeader().
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, url + getRemindUrl(), getHeader());
        // Logs only the base query, without the jwt and key parameters.
        LogUtils.e(TAG, "remindUrl:" + url + REMIND_URL);
        resetSubscriptions();
        connectStomp();
    }

    /**
     * Uses the first stored cookie named "ows_token", for example "ows_token=v;domain=d";
     * otherwise it sends an empty Cookie header.
     */
    private Map<String, String> getHeader() {
        Map<String, String> headerMap = new HashMap<>();
        String cookieToken = "";
        List<Cookie> cookies = UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getCookie();
        if (cookies != null && !cookies.isEmpty()) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie mCookie = cookies.get(i);
                if ("ows_token".equals(mCookie.name())) {
                    cookieToken = "ows_token" + "=" + mCookie.value() + ";domain=" + mCookie.domain();
                    headerMap.put("Cookie", cookieToken);
                    return headerMap;
                }
            }
        }
        headerMap.put("Cookie", cookieToken);
        return headerMap;
    }

    private void requestDomain() {
        // Like connect(), the callback reads the result from SPUtils; an empty host is reported as
        // onConnectFail.
        IMHttpManager.getInstance().requestImHost(() -> {
            String domain = SPUtils.getInstance().getString("IM_DISPATCH_HOST");
            if (!TextUtils.isEmpty(domain)) {
                dealDomain(domain);
            } else {
                if (mCallBack != null) {
                    mCallBack.onConnectFail();
                }
            }
        });
    }
}
