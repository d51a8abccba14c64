package com.beldavik.module.destination.activity;

import android.view.View;

import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.play.PlayDestinationResult;
import com.beldavik.module.destination.helper.AType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Clicking a destination row first records the current destOrNot on the result and saves the pick
 * to history. It then opens the page for the result's search type, passed as labelId.
 */
class PlaySearchActivity$8 implements View.OnClickListener {
    PlayDestinationResult result;
    String keyword;
    PlaySearchActivity outerActivity;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        result.setHisDestOrNot(outerActivity.destOrNot);
        outerActivity.saveDestinationHistory(result);

        PlayDestCategory category = new PlayDestCategory();
        category.cityCode = result.getCityId();
        category.cityName = result.getCityName();
        category.commonId = result.getId();
        category.searchText = keyword;
        category.labelId = result.getSearchType();
        AType.Companion.activityController(outerActivity.currentActivity, category.labelId, category, outerActivity.destOrNot);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
