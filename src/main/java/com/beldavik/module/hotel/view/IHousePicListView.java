/*
 * View contract with one callback that delivers album categories as a list of
 * HouseAlbumsCategoryItem.
 */
package com.beldavik.module.hotel.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HouseAlbumsCategoryItem;

import java.util.List;

public interface IHousePicListView extends MvpView {
    void onGetPicList(List<HouseAlbumsCategoryItem> categorys);
}
