/*
 * Message center contract. It reports chat deletion by list position and has HUD toggles,
 * message-type and chat lists, and addNewImChat for a single IMChatListBean.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.IMChatListBean;
import com.beldavik.model.message.MessagCenterBean;

import java.util.List;

public interface IMessageCenterView extends MvpView {
    void onChatDeleteSuccess(int position);

    void showProgressHud();

    void hideProgressHud();

    void showMessageType(List<MessagCenterBean> list);

    void showChatMessage(List<IMChatListBean> list);

    void addNewImChat(IMChatListBean msgs);
}
