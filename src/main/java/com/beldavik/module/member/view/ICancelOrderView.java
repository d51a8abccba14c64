/*
 * A single callback on MvpView, signalling that an order cancellation succeeded.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;

public interface ICancelOrderView extends MvpView {
    void onCancelOrderSuccess();
}
