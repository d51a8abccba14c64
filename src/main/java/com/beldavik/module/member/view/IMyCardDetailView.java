/*
 * A single callback that receives a MyCardDetailBean.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.MyCardDetailBean;

public interface IMyCardDetailView extends MvpView {
    void getCardDetail(MyCardDetailBean responseData);
}
