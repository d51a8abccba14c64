/*
 * Declares a single callback that is handed an order id.
 */
package com.beldavik.pay.alipay;

public interface AliPayCallback {

    void aliPayCalledBack(String orderId);

}
