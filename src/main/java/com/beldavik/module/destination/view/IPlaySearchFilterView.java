/*
 * Receives the search-number result as a BaseResultExp.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.BaseResultExp;

public interface IPlaySearchFilterView extends MvpView {

    void onGetSearchNum(BaseResultExp data);
}
