/*
 * Adds one callback without arguments, getLoginOut, to the MvpView contract.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;

public interface ICancelView extends MvpView {
    void getLoginOut();
}
