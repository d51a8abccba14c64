/*
 * Callbacks for the chat screen that deliver history messages and a help question with its title,
 * and show or hide progress.
 */
package com.beldavik.im.view;

import com.beldavik.base.MvpView;
import com.beldavik.im.bean.BaseMsgBean;

import java.util.List;

public interface IChatView extends MvpView {

    void onGetChatHistoryList(List<BaseMsgBean> msgList);

    void onHelpQuestionService(String title, String question);

    void showProgressHud();

    void hideProgressHud();
}
