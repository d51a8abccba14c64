/*
 * Order input callbacks: detail data and the placed-order result arrive as raw strings, and
 * messages as a code plus text.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;

public interface IPlayOrderInputView extends MvpView {

    void onGetPlayOrderDetailSuccess(String data);

    void onShowMessage(int code, String msg);

    void placeOrderSuccess(String data);
}
