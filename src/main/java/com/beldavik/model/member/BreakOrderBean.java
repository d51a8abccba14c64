/*
 * Holds one order's id, number, hotel and add-on name, status, and two amounts in cents, and turns
 * them into display text. Prices become yuan strings with two decimals. The countdown runs to the
 * end of a 15-minute window after createTime. requestTime and serverTime must come from the same
 * response, because the countdown measures against the server clock and then subtracts the time
 * spent locally since the request.
 */
package com.beldavik.model.member;

import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

public class BreakOrderBean {
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public long requestTime;

    public long serverTime;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 相差时间
     */
    public long getEndTime() {
        // Remaining milliseconds are the creation time plus 900,000 (15 minutes), minus server
        // time, minus local time elapsed since requestTime. E.g. createTime 1,000,000, serverTime
        // 1,300,000 and 100,000 ms elapsed give 500,000. The result goes negative once the window
        // has passed.
        return createTime + 15 * 60 * 1000 - serverTime - (TimeUtils.getNowMills() - requestTime);
    }

    /**
     * 商品实付
     */
    private long gatheringPriceRmb;

    public String getGatheringPrice() {
        // Converts cents to yuan text through a float division, so 12345 becomes "123.45".
        return CommonUtils.doubleToString((float) gatheringPriceRmb / 100, "0.00");
    }

    public long getGatheringPriceRmb() {
        return gatheringPriceRmb;
    }

    public String getGoodsPrice() {
        // Unit price is the paid total split across num items, e.g. 30000 cents over 3 gives
        // "100.00". With num 0 the double division yields infinity or NaN instead of throwing.
        return CommonUtils.doubleToString(gatheringPriceRmb * 1.0 / num / 100, "0.00");
    }

    /**
     * 酒店名称
     */
    private String hotelName;

    public String getHotelName() {
        return hotelName;
    }

    /**
     * 订单id
     */
    private long id;

    public long getId() {
        return id;
    }

    /**
     * 打包商品（VSA）数量
     */
    private int num;

    public int getNum() {
        return num;
    }

    /**
     * 订单编号
     */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 应收价
     */
    private long receivablePriceRmb;

    public String getReceivablePrice() {
        return CommonUtils.doubleToString((float) receivablePriceRmb / 100, "0.00");
    }

    public long getReceivablePriceRmb() {
        return receivablePriceRmb;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * 订单状态(0:待付款，1:已付款，2:已关闭，3:PMS同步成功 4:PMS同步失败 5:PMS同步中 6:PMS调用失败，需要检查pms状态,7:已过期，8:微信回调成功，开发调用订单接口中，9:开发调用中,14:平台确认中 15:等待客人确认 16:客人已确认 17已完成)
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setGatheringPriceRmb(long gatheringPriceRmb) {
        this.gatheringPriceRmb = gatheringPriceRmb;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReceivablePriceRmb(long receivablePriceRmb) {
        this.receivablePriceRmb = receivablePriceRmb;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVasName(String vasName) {
        this.vasName = vasName;
    }

    public String getStringTime() {
        // Passes the getEndTime() value, which may be negative, to TimeUtils for display.
        return TimeUtils.getFixFormatTimesWithUnit(getEndTime());
    }

    private String vasName;

    public String getVasName() {
        return vasName;
    }


}
