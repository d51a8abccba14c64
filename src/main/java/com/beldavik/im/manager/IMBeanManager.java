/*
 * Builds outgoing chat messages and their transport envelopes for the IM session, and turns
 * received envelopes back into typed messages. The message builders give each message an rdc of
 * the form "android_c_<userId>_<millis>" plus sender and receiver ids. toIMBean then wraps such a
 * message in an IMBean, storing its JSON as the content. Incoming IMBeans go through
 * translateMessage, which reads "tp" from the content JSON and uses the lazily filled type map to
 * pick the Gson target class. Every builder reads the user id, target id, stomp key and token from
 * the StompManager singleton at call time, so those fields should already hold the current
 * session's values.
 */
package com.beldavik.im.manager;

import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMBean;
import com.beldavik.im.bean.IMOrderBean;
import com.beldavik.im.bean.IMPreInfoBean;
import com.beldavik.im.bus.PositionMessage;
import com.beldavik.im.message.CommentMessage;
import com.beldavik.im.message.CommonQuestionMessage;
import com.beldavik.im.message.ContactHotelMessage;
import com.beldavik.im.message.HotelPositionMessage;
import com.beldavik.im.message.HotelStrategyMessage;
import com.beldavik.im.message.MyPositionMessage;
import com.beldavik.im.message.TextMessage;
import com.beldavik.im.message.WeatherMessage;
import com.beldavik.im.message.WifiMessage;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 IM 实体类管理
 */
public class IMBeanManager {

    /**
     * 装载消息类型map
     */
    private static Map<Integer, Class> sMsgTypeMap = new HashMap<>();

    /**
     * 根据消息类型取消息的实体类
     *
     * @param type
     * @return
     */
    static Type getMsgTypeClass(int type) {
        // The map is filled on the first lookup instead of at class load, and it is never refilled
        // once it has entries.
        if (sMsgTypeMap.isEmpty()) {
            putMsgTypeMap();
        }
        if (sMsgTypeMap.containsKey(type)) {
            return sMsgTypeMap.get(type);
        }
        // Any type not in the map falls back to the base class. For example, tp 109 is parsed only
        // into the fields that BaseMsgBean declares.
        return BaseMsgBean.class;
    }

    /**
     * BaseMsgBean转IMBean
     *
     * @param textMessageBean
     * @return
     */
    static IMBean toIMBean(BaseMsgBean textMessageBean) {
        // The routing fields come from the StompManager session, not from the message, so only
        // rdc, the content JSON and the time are taken from the message passed in.
        IMBean imBean = new IMBean();
        imBean.setRdc(textMessageBean.rdc);
        imBean.setRds("");
        imBean.setReTy("msg");
        //stomp连接key
        imBean.setK(StompManager.getInstance().mStompKey);
        //发送类型
        imBean.setSty(2);
        imBean.setFg("");
        //发送人类型
        imBean.setFt(1);
        //接收方id
        imBean.setTog(String.valueOf(StompManager.getInstance().mToId));
        //信道类型
        imBean.setTy(2);
        imBean.setT("");
        imBean.setMt(0);
        //拼成json串
        String msgJson = GsonUtil.parseMsgToJson(textMessageBean);
        LogUtils.i("msgJson--------" + msgJson);
        imBean.setC(msgJson);
        //消息内容类型
        imBean.setCct(1);
        imBean.setExt("");
        imBean.setA(1);
        imBean.setP(1);
        // The send time is the message's own creation time, not the moment it is wrapped, so a
        // message wrapped later keeps its original timestamp.
        imBean.setSt(textMessageBean.time);
        imBean.setTz(8);
        //im token
        imBean.setJwt(StompManager.getInstance().mImToken);
        return imBean;
    }

    /**
     * 定位message
     */
    public static MyPositionMessage getIMPosMessage(PositionMessage positionMessage) {
        // tp 108 below is the key that putMsgTypeMap binds to MyPositionMessage, so when this
        // message is received back, translateMessage parses it into the same class.
        MyPositionMessage message = new MyPositionMessage();
        //android_c_用户id_当前毫秒时间戳
        message.rdc = "android_c_" + StompManager.getInstance().mUserId
                + "_" + System.currentTimeMillis();
        message.lon = positionMessage.longitude;
        message.lat = positionMessage.latitude;
        message.ht = positionMessage.address;
        message.status = true;
        message.tp = 108;
        message.fromId = StompManager.getInstance().mUserId;
        message.toId = String.valueOf(StompManager.getInstance().mToId);
        // This is a second currentTimeMillis call, so it can differ by a few milliseconds from the
        // timestamp inside rdc.
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * 打开聊天窗口
     *
     * @param roomId
     * @param imOrderBean
     * @return
     */
    public static IMPreInfoBean getIMPreInfoBean(long roomId, IMOrderBean imOrderBean) {
        // The room id serves as both toId and the tog receiver field of the open-window envelope.
        IMPreInfoBean imPreInfoBean = new IMPreInfoBean();
        imPreInfoBean.toId = roomId;
        IMBean imBean = new IMBean();
        try {
            //android_c_用户id_当前毫秒时间戳
            imBean.setRdc("android_c_" + StompManager.getInstance().mUserId
                    + "_" + System.currentTimeMillis());
            imBean.setReTy("openChatWindow");
            imBean.setTog(String.valueOf(imPreInfoBean.toId));
            imBean.setA(1);

            imBean.setK(StompManager.getInstance().mStompKey);
            //im token
            imBean.setJwt(StompManager.getInstance().mImToken);
            // 订单信息json
            JSONObject orderInfoJson = new JSONObject();
            // The order is serialized to a JSON string and stored as the string value of "oi", not
            // as a nested object. A null order gives an empty string, so ext always carries the
            // "oi" key.
            if (imOrderBean != null) {
                orderInfoJson.put("oi", GsonUtil.beanToJson(imOrderBean));
            } else {
                orderInfoJson.put("oi", "");
            }
            imBean.setExt(orderInfoJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imPreInfoBean.orderInfo = GsonUtil.parseIMToJson(imBean);
        return imPreInfoBean;
    }

    /**
     * 创建文本消息
     *
     * @param content
     * @return
     */
    public static TextMessage getTextMessage(String content) {
        TextMessage message = new TextMessage();
        //android_c_用户id_当前毫秒时间戳
        message.rdc = "android_c_" + StompManager.getInstance().mUserId
                + "_" + System.currentTimeMillis();
        message.ht = content;
        message.time = System.currentTimeMillis();
        message.status = true;
        // tp 100 is the key mapped to TextMessage, so received text messages are parsed back into
        // this class.
        message.tp = 100;
        message.fromId = StompManager.getInstance().mUserId;
        message.toId = String.valueOf(StompManager.getInstance().mToId);
        return message;
    }

    /**
     * 装载消息对应类型
     */
    private static void putMsgTypeMap() {
        // Nine message types, 100 through 108, are registered. Each key must match the tp value
        // that the matching builder writes.
        sMsgTypeMap.put(100, TextMessage.class);
        sMsgTypeMap.put(101, HotelStrategyMessage.class);
        sMsgTypeMap.put(102, HotelPositionMessage.class);
        sMsgTypeMap.put(103, WifiMessage.class);
        sMsgTypeMap.put(104, WeatherMessage.class);
        sMsgTypeMap.put(105, CommentMessage.class);
        sMsgTypeMap.put(106, CommonQuestionMessage.class);
        sMsgTypeMap.put(107, ContactHotelMessage.class);
        sMsgTypeMap.put(108, MyPositionMessage.class);
    }

    /**
     * 初始转换：IMBean ——> BaseMessage
     *
     * @param imBean
     * @return BaseMessage
     */
    public static BaseMsgBean translateMessage(IMBean imBean) {
        // Returns null when the content has no "tp" field or when any exception occurs, including
        // content that is not valid JSON. Errors are only logged, so callers must check for null.
        BaseMsgBean mBaseMsgBean = null;
        try {
            String mContent = imBean.getC();
            JSONObject msgJson = new JSONObject(mContent);
            if (msgJson.has("tp")) {
                int msgType = msgJson.getInt("tp");
                Type msgTypeBean = getMsgTypeClass(msgType);
                // The content is parsed a second time, now with Gson into the class chosen by tp,
                // while envelope fields override the values taken from the body.
                mBaseMsgBean = GsonUtil.parseJsonWithGson(imBean.getC(), msgTypeBean);
                mBaseMsgBean.time = imBean.getSt();
                mBaseMsgBean.ft = imBean.getFt();
                // When ft is 1, the value toIMBean sets for outgoing messages, the sender and
                // receiver come from f and tog. Any other ft value takes them from fg and t
                // instead.
                if (imBean.getFt() == 1) {
                    mBaseMsgBean.fromId = imBean.getF();
                    mBaseMsgBean.toId = imBean.getTog();
                } else {
                    mBaseMsgBean.fromId = imBean.getFg();
                    mBaseMsgBean.toId = imBean.getT();
                }
                mBaseMsgBean.rdc = imBean.getRdc();
            }
        } catch (Exception ex) {
            LogUtils.i("translateMessage error--------" + ex);
        }
        return mBaseMsgBean;
    }

}
