/*
 * Coupon screen contract that delivers CouponModel lists.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.CouponModel;

import java.util.List;

/**
 * 优惠券中心界面
 */
public interface ICouponView extends MvpView {

    /**
     * 有优惠券列表数据返回成功
     */
    void onLoadCouponSuccess(List<CouponModel> list);

    /**
     * Callback without arguments for a successful coupon bind.
     */
    void onBindCouponSuccess();
}
