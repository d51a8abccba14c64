/*
 * Callback a view implements to learn a report succeeded.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;

public interface ITravelReportView extends MvpView {
    void onReportSuccess();
}
