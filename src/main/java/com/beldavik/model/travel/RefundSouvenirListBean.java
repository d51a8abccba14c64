/*
 * Fields of one refunded souvenir entry: time, quantity, name, amount and status.
 */
package com.beldavik.model.travel;

public class RefundSouvenirListBean {

    public long createTime;
    public int num;
    public String productName;
    public long refundAmount;
    public int status;

}
