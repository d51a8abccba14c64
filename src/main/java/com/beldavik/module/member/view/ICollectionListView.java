/*
 * Collection list contract with show and add variants, each with a total count, plus a
 * getCollectSuccess callback without arguments.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CollectListBean;

import java.util.List;

public interface ICollectionListView extends MvpView {
    void showCollectList(List<CollectListBean> list, long totalCount);

    void getCollectSuccess();

    void addCollectList(List<CollectListBean> list, long totalCount);
}
