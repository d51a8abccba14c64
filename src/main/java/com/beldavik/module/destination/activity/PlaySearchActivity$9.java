package com.beldavik.module.destination.activity;

import android.view.View;

import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.play.PlayDestinationResult;
import com.beldavik.module.destination.helper.AType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Clicking a label under a destination builds a new result from the source city and the label.
 * Here labelId holds the label's searchType and the code becomes labelId. The result is saved
 * before the controller opens the page.
 */
class PlaySearchActivity$9 implements View.OnClickListener {
    PlayDestinationResult sourceResult;
    PlayDestCategory labelCategory;
    String searchText;
    PlaySearchActivity outerActivity;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        PlayDestinationResult result = new PlayDestinationResult();
        result.setCityId(sourceResult.getCityId());
        result.setCityName(sourceResult.getCityName());
        result.setName(labelCategory.labelName);
        result.setSearchType(labelCategory.labelId);

        PlayDestCategory category = new PlayDestCategory();
        category.cityCode = result.getCityId();
        category.cityName = result.getCityName();
        category.searchText = searchText;
        category.labelName = result.getName();
        category.searchType = labelCategory.labelId;
        category.labelId = labelCategory.code;

        result.setHisDestOrNot(outerActivity.destOrNot);
        result.setLableId(labelCategory.code);
        outerActivity.saveDestinationHistory(result);

        AType.Companion.activityController(outerActivity.currentActivity, labelCategory.labelId, category, outerActivity.destOrNot);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
