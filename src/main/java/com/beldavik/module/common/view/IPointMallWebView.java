/*
 * View callbacks that report whether loading the point-mall URLs succeeded or failed.
 */
package com.beldavik.module.common.view;

import com.beldavik.base.MvpView;

public interface IPointMallWebView extends MvpView {
    /**
     * 获取积分商城url成功
     *
     */
    void onGetUrlsSuccess();
    /**
     * 获取积分商城url失败
     *
     */
    void onGetUrlsFails();

}
