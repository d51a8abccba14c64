/*
 * Hotel collection list contract. The show variant carries BaseHotelCollectResult attachments plus
 * beans and a count, while the add variant carries only beans and a count. It also has HUD toggles
 * and a collect signal.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.BaseHotelCollectResult;
import com.beldavik.model.HotelCollectListBean;

import java.util.List;

/**
 * desc:  住宿收藏列表接口
 */
public interface IHotelCollectListView extends MvpView {
    void hideHudProgress();

    void showHudProgress();

    void showHotelCollectList(BaseHotelCollectResult.AttachmentsBean attachments, List<HotelCollectListBean> bean, long count);

    void addHotelCollectList(List<HotelCollectListBean> bean, long count);

    void getCollectSuccess();

    /**
     * Receives a type string and an int event type.
     */
    void onMonitorSuccess(String type, int evtType);
}
