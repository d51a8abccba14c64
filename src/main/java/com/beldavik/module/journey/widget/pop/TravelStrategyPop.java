/*
 * Shows the base pop with the call layout, its text line and the home layout hidden, and adds no
 * items of its own.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.module.explore.widget.pop.ResultPopView;

public class TravelStrategyPop extends ResultPopView {

    public TravelStrategyPop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        lineCallText.setVisibility(View.GONE);
        homeLayout.setVisibility(View.GONE);
    }

}
