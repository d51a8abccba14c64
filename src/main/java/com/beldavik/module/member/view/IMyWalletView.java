/*
 * One callback that delivers an ArrayList of WalletBean entries together with a
 * WalletAttachmentBean.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.WalletAttachmentBean;
import com.beldavik.model.member.WalletBean;

import java.util.ArrayList;

public interface IMyWalletView extends MvpView {

    void getWallet(ArrayList<WalletBean> data, WalletAttachmentBean attachment);
}
