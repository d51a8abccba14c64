/*
 * Screen contract that receives a list of MyCardBean entries and, separately, a HomeMemberV2Bean
 * member payload.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.member.MyCardBean;

import java.util.ArrayList;

public interface ICardView extends MvpView {
    void getCardList(ArrayList<MyCardBean> list);

    void getMemberData(HomeMemberV2Bean responseData);
}
