/*
 * Callback a view implements to receive the strategy home data.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.StrategyHomeBean;

public interface ITravelStrategyView extends MvpView {
    void onGetTravelHomeDataSuccess(StrategyHomeBean strategy);
}
