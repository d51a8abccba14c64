/*
 * Callbacks a presenter uses to hand the chat main screen its service time and guessed question
 * labels.
 */
package com.beldavik.im.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.ServiceTimeBean;
import com.beldavik.model.member.IMQuestionTagBean;

import java.util.List;

public interface IChatMainView extends MvpView {

    void onGetServiceTime(ServiceTimeBean bean);

    void onGetGuessLabels(List<IMQuestionTagBean> list);
}
