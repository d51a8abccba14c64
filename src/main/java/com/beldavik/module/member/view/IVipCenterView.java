/*
 * Callbacks for a VIP center view: user base info, attachments as a string map, member growth and
 * level data, VIP rights, and VIP cards delivered with the server time.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.model.member.VipCardRightBean;

import java.util.List;
import java.util.Map;

public interface IVipCenterView extends MvpView {

    void onGetUserBaseInfo(UserBaseInfoBean userBaseInfoBean);
    void onGetAttachments(Map<String, String> map);
    void onGetMemberGrowDetailData(List<MemberGrowBean> memberGrowBeanList);
    void onGetMemberProcDetailData(List<MemberProcLevelBean> memberProcLevelBeanList);
    void onGetVipRightsDetail(List<VipCardRightBean> rightBeans);
    void onGetVipCards(List<VipCardBean> vipCardBeans,long serverTime);

    /**
     * Reports the level held before and the level reached when an upgrade gift is received, both
     * as ints.
     */
    void onSuccessReceiveUpgradeGift(int curLevel, int toLevel);
}
