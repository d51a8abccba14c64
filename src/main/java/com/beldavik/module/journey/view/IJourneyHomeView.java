/*
 * MVP view contract through which the loaded JourneyHomeModel is delivered.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.JourneyHomeModel;

public interface IJourneyHomeView extends MvpView {
    void onLoadTravelData(JourneyHomeModel result);
}
