/*
 * View contract extending MvpView with one success callback that reports the affected order by its
 * long id.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;

public interface IUserTravelInfoInputDialogView extends MvpView {

    void operationSuccess(long orderId);

}
