/*
 * Member home contract. It covers the score HUD toggles, the HomeMemberV2Bean payload,
 * MemberServiceBean and PromotionServiceBean lists, and URL results, where only the failure
 * carries a message.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.PromotionServiceBean;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.message.MemberServiceBean;

import java.util.List;

public interface IMemberView extends MvpView {

    void hideScoreProgressHud();

    void showScoreProgressHud();

    void onLoadMemberData(HomeMemberV2Bean data);

    void onLoadServiceData(List<MemberServiceBean> list);

    void onGetPromotionServiceSuccess(List<PromotionServiceBean> list);

    void onGetUrlsSuccess();

    void onGetUrlsFails(String msg);
}
