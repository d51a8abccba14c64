/*
 * Models one play order and the actions on it. The payment countdown corrects the local clock
 * using the server and request times, and getStringTime formats it. tourOrderStatusCode alone
 * decides whether the refund and comment labels read as records or as new actions. gotoRefund and
 * gotoComment apply the same tests to open the matching screen.
 */
package com.beldavik.model.member;

import android.content.Context;

import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.member.activity.CommentsDetailActivity;
import com.beldavik.module.member.activity.FillOrEditCommentsActivity;
import com.beldavik.module.member.activity.PlayCancelOrderActivity;
import com.beldavik.module.member.activity.RefundApplicationActivity;
import com.beldavik.module.member.activity.RefundListActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

/**
 * 玩乐订单
 */
public class TourOrderBean {


    /**
     * id	number		订单ID
     * orderNo	string		订单号 orderNo
     * mainOrderId	number		总部或者主库订单ID
     * mainOrderNo	string		总部或者主库订单号
     * orderStatus	number		主库单状态
     * tourOrderStatusCode	number		订单状态
     * tourOrderStatusTitle	string		订单状态描述
     * productName	string		商品名称
     * productId	number		商品ID
     * travelDate	number		使用日期
     * numDesc	string		每日消费频次
     * createTime	number		创建时间
     * payDeadLine	number		支付截止时间
     * originCityTimeZone	number		所在目的地时区 如 UTC+8
     * gatheringPrice	number		支付金额
     * serverTime	number		服务器时间(系统当前时间)
     * requestTime	number		请求发起时间
     */
    public long id;
    public String orderNo;
    public String mainOrderId;
    public String mainOrderNo;
    public int orderStatus;
    public int tourOrderStatusCode;
    public String tourOrderStatusTitle;
    public String productName;
    public long productId;
    public long travelDate;
    public String numDesc;
    public long createTime;
    public long payDeadLine;
    public int originCityTimeZone;
    /**
     * In hundredths; getGatheringPrice divides by 100.
     */
    public long gatheringPrice;
    /**
     * getEndTime needs both of these; if either is left at 0, the countdown is off by that field's
     * whole value.
     */
    public long serverTime;
    public long requestTime;

    /**
     * 倒计时
     */
    public long getEndTime() {
        // Estimates the server's current time as serverTime plus the local time elapsed since
        // requestTime. For example, serverTime 1,000,000, requestTime 900,000 and now 960,000 give
        // 1,060,000, so a payDeadLine of 1,300,000 leaves 240,000. The result goes negative once
        // the deadline has passed.
        long nowTime = TimeUtils.getNowMills();
        return payDeadLine - (nowTime - requestTime + serverTime);
    }

    /**
     * 获取剩余支付时间
     */
    public String getStringTime() {
        return TimeUtils.getFixFormatTimesWithUnit(getEndTime());
    }

    /**
     * 获取支付金额
     */
    public String getGatheringPrice() {
        // Float division, so 12345 becomes 123.45 before CommonUtils formats it.
        return CommonUtils.doubleToString((gatheringPrice / 100.0F));
    }

    /**
     * 去支付
     */
    public boolean isPay() {
        // Only status 1010 offers payment.
        return 1010 == tourOrderStatusCode;
    }

    /**
     * 取消订单
     */
    public void cancelOrder(Context context) {
        PlayCancelOrderActivity.startActivity(context, String.valueOf(id));
    }

    /**
     * 查看商品
     */
    public void gotoPlayGoodsDetail(Context context) {
        NonTicketActivity.startActivity(context, productId);
    }

    public String getRefundStr() {
        return isRefundList() ? "退款记录" : "申请退款";
    }

    public String getCommentStr() {
        return isCommentDetail() ? "查看点评" : "去点评";
    }

    private boolean isRefundList() {
        // Codes 5016 and 5018 also appear in isCommentDetail, so such orders show both the refund
        // records and the comment view.
        return 2011 == tourOrderStatusCode || 3011 == tourOrderStatusCode || 4017 == tourOrderStatusCode || 4013 == tourOrderStatusCode
                || 4016 == tourOrderStatusCode || 4014 == tourOrderStatusCode || 5015 == tourOrderStatusCode || 5017 == tourOrderStatusCode
                || 5016 == tourOrderStatusCode || 5018 == tourOrderStatusCode || 6012 == tourOrderStatusCode;
    }

    private boolean isCommentDetail() {
        return 5012 == tourOrderStatusCode || 5014 == tourOrderStatusCode || 5016 == tourOrderStatusCode || 5018 == tourOrderStatusCode;
    }

    /**
     * 申请退款 退款记录
     */
    public void gotoRefund(Context context) {
        // Both branches pass id as a string, not orderNo.
        if (isRefundList()) {
            RefundListActivity.startActivity(context, String.valueOf(id));
        } else RefundApplicationActivity.startActivity(context, String.valueOf(id));
    }

    /**
     * 查看点评 去点评
     */
    public void gotoComment(Context context) {
        if (isCommentDetail()) {
            // Both branches key the comment by orderNo rather than id.
            CommentsDetailActivity.startActivityToCommentsDetail(context, orderNo, CommentsDetailActivity.ORDER_TYPE_PLAY);
        } else {
            FillOrEditCommentsActivity.startActivity(context, new CommentAddOrEditInitBean(null, orderNo, false, false));
        }
    }
}
