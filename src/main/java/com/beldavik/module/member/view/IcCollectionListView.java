/*
 * Two callbacks for a collected list of LightTravelListBean entries, one to show a list and one to
 * add to it.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.LightTravelListBean;

import java.util.List;

/**
 * 轻铺收藏列表
 */
public interface IcCollectionListView extends MvpView {

    void showLighTravelList(List<LightTravelListBean> collectILTs);

    void addLighTravelList(List<LightTravelListBean> collectILTs);

}
