/*
 * Paired show and add callbacks for an interaction detail list, both taking
 * MessageInteractiveDetailBean lists.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.message.MessageInteractiveDetailBean;

import java.util.List;

public interface IInteractiveDetailView extends MvpView {
    void showInteractiveDetailList(List<MessageInteractiveDetailBean> list);

    void addInteractiveDetailList(List<MessageInteractiveDetailBean> list);
}
