/*
 * Callbacks for the subscribe screen. They deliver red bag data, franchise advertisements, linked
 * data for the subscribe list, first-screen module elements and the search type button. Two more
 * carry unread counts, one for latest activity and one for newly added collections. Each method
 * takes a single result and returns nothing.
 */
package com.beldavik.module.home.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.home.HomeBannerBean.ElementsBean;
import com.beldavik.model.SubscribeLinkedBean;
import com.beldavik.model.home.RedBagBean;
import com.beldavik.module.app.AdvertiseListBean;

import java.util.ArrayList;
import java.util.List;

public interface ISubscribeView extends MvpView {
    /**
     * 获取粉丝红包
     * @param data
     */
    void onLoadRedBagData(RedBagBean data);

    /**
     * 获取加盟商广告
     * @param data
     */
    void onLoadFrondBusinessData(AdvertiseListBean data);

    /**
     * 订阅列表的关联数据
     */
    void getLinkedData(ArrayList<SubscribeLinkedBean> datas);

    /**
     * 获取订阅首屏模块数据
     * @param elements
     */
    void getElements(List<ElementsBean> elements);

    /**
     * 获取热游搜索类型及按钮
     * @param button
     */
    void getSearchButton(ElementsBean  button);

    /**
     * 获取最新动态未读数
     * @param data
     */
    void getUnreadActive(int data);

    /**
     * 获取收藏上新未读数
     * @param data
     */
    void getUnreadCollect(int data);
}
