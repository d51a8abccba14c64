/*
 * View contract extending MvpView with one success callback that identifies the coupon only by its
 * long activityId.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;

public interface IHotelDialogCouponView extends MvpView {

    void getSuccessCoupon(long activityId);

}
