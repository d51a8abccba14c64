package com.beldavik.module.hotel.manager;

import java.util.Map;

/**
 * Progress and outcome of a payment run by HotelPayManager. Both outcomes get back the order map
 * the payment was started with.
 */
public interface PayResultLisener {
    void showProgress();

    void dismissProgress();

    void onPaySuccess(Map<String, String> orderMap);

    void onPayFail(Map<String, String> orderMap);
}
