/*
 * Callbacks for a gift detail page: the detail bean, its picture list, the favourite status after
 * a collect request, and a poster QR string.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.PlayGiftDetailBean;

import java.util.List;

public interface IPlayGiftDetailView extends MvpView {

    void getGiftDetail(PlayGiftDetailBean playGiftDetailBean);

    void getProductPicList(List<PlayGiftDetailBean.ImgInfo> imgInfos);

    void getCollectSuccess(int status);

    void getPosterQrSuccess(String s);
}
