/*
 * Message list contract with show and add callbacks for three message kinds: system notifications,
 * preferential promotions and order dynamics. Each kind is typed by its own bean list.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.message.MessageInteractiveInformationBean;
import com.beldavik.model.message.MessageOrderDynamicsBean;
import com.beldavik.model.message.MessagePreferentialPromotionBean;
import com.beldavik.model.message.MessageSystemNotificationBean;

import java.util.List;

/**
 * 消息中心列表接口
 */
public interface IMessageCenterListView extends MvpView {
    void showSystemNotification(List<MessageSystemNotificationBean> list);

    void showPreferentialPromotion(List<MessagePreferentialPromotionBean> list);

    void showOrderDynamics(List<MessageOrderDynamicsBean> list);

    void addSystemNotification(List<MessageSystemNotificationBean> list);

    void addPreferentialPromotion(List<MessagePreferentialPromotionBean> list);

    void addOrderDynamics(List<MessageOrderDynamicsBean> list);

    /**
     * Signal without arguments sent after messages are deleted.
     */
    void deleteMessagesSuccess();

    /**
     * Interaction messages have only a show callback and no add counterpart, plus a read-all
     * signal on the next line.
     */
    void showInteractiveInformation(List<MessageInteractiveInformationBean> list);
    void readAllInteractionMessagesSuccess();
}
