/*
 * Two callbacks without arguments, deleteSuccess and updataSuccess, added to MvpView.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;

public interface IEditInvoiceView extends MvpView {
    void deleteSuccess();

    void updataSuccess();
}
