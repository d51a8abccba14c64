/*
 * Callbacks for keyword search: history strings, city POI matches and hot keywords, plus two paged
 * result kinds, destination previews and non-destination results, each with the page index it
 * belongs to. onGetNoDATA signals an empty result.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.PlayDestinationResult;
import com.beldavik.model.play.PlayHotKeywrodsBean;
import com.beldavik.model.play.PlayPreviewSearchBean;
import com.beldavik.model.play.PlaySeachKeyWordsBean;

import java.util.ArrayList;
import java.util.List;

public interface IPlaySearchKeyWordsView extends MvpView {

    void onGetHistoryList(ArrayList<String> data);

    void onGetCityList(ArrayList<PlaySeachKeyWordsBean.PlaySeachKeyWordsPois> data);

    void onGetDestinationList(PlayPreviewSearchBean dataBean, int pageIndex);

    void onGetUnDestinationList(List<PlayDestinationResult> play, int pageIndex);

    void onGetNoDATA();

    void onGetHotKeywords(PlayHotKeywrodsBean data);
}
