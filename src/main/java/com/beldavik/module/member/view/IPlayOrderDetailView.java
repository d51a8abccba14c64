/*
 * One callback that delivers a play order's detail together with the server time and the order's
 * creation time as longs.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.PlayOrderBean;

public interface IPlayOrderDetailView extends MvpView {

    void onGetPlayOrderDetailSuccess(PlayOrderBean playOrderBean, long serverTime, long createTime);
}
