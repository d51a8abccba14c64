/*
 * Single callback that reports a successful order with its order number.
 */
package com.beldavik.module.hi.view;

import com.beldavik.base.MvpView;

public interface SnackView extends MvpView {
     void orderSuccess (String orderNo);
}
