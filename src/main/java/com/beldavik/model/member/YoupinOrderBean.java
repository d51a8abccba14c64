/*
 * Holds an order and turns its raw fields into display values. These are a pay countdown adjusted
 * for the gap between the server and device clocks, a product line, and prices stored in cents
 * shown as two-decimal amounts. getStringTime formats the result of getEndTime, which reads
 * serverTime and requestTime. Both must be filled in before the countdown is meaningful.
 */
package com.beldavik.model.member;

import android.text.TextUtils;

import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

public class YoupinOrderBean {

    private String orderNo;
    private int status;
    private long payDeadline; // 支付截止时间
    private String hotelId;
    private String hotelName;
    private String productId;
    private String productName;
    private int purchaseQuantity;
    private String productUnit;
    private long totalPrice; // 总价
    private long useScore; // 使用点点币
    private long gatheringPrice; // 代收总价
    private long createTime;

    /**
     * Set from outside: requestTime is compared with the device clock now, and serverTime is taken
     * as the server's clock at that same moment.
     */
    public long requestTime;
    public long serverTime;

    public long getEndTime() {
        long realPayTime  = payDeadline;
        if(payDeadline <= 0){
            // With no deadline, the order falls back to 15 minutes (900,000 ms) after creation.
            realPayTime = createTime  + 15 * 60 * 1000;
        }
        // Remaining ms is the time left on the server clock minus the device time elapsed since
        // the request. For example, a deadline of 1,000,000, serverTime of 400,000 and 100,000 ms
        // elapsed give 500,000. It goes negative once the deadline has passed.
        return (realPayTime - serverTime) - (TimeUtils.getNowMills() - requestTime);
    }

    public String getStringTime() {
        return TimeUtils.getFixFormatTimesWithUnit(getEndTime());
    }

    public String getHotelId() {
        return hotelId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getHotelName() {
        return hotelName;
    }

    /**
     * Joins name, quantity and unit with one space after the name. For example, name "Room",
     * quantity 2 and unit "间" give "Room 2间". A quantity of 0 drops the number but keeps the unit,
     * and the space is added only when something comes before it.
     */
    public String getProductDesc() {
        StringBuilder product = new StringBuilder();
        if(!TextUtils.isEmpty(productName)){
            product.append(productName);
        }
        if(purchaseQuantity > 0){
            if(product.length() > 0){
                product.append(" ");
            }
            product.append(purchaseQuantity);

            if(!TextUtils.isEmpty(productUnit)){
                product.append(productUnit);
            }
        } else if(!TextUtils.isEmpty(productUnit)){
            if(product.length() > 0){
                product.append(" ");
            }
            product.append(productUnit);
        }
        return product.toString();
    }

    public String getTotalPriceText() {
        // Amounts are in cents divided in float, so 12345 becomes 123.45. The same rule applies to
        // the gathering price and points below.
        return CommonUtils.doubleToString(totalPrice / 100f, "0.00");
    }

    public String getGatheringPriceText() {
        return CommonUtils.doubleToString(gatheringPrice / 100f, "0.00");
    }

    public long getUseScore() {
        return useScore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUseScoreText() {
        return CommonUtils.doubleToString(useScore / 100f, "0.00");
    }

}
