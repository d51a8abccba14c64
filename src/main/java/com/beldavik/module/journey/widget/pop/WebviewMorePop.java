/*
 * Shows the base pop with the call layout, its text line and the message layout hidden, and adds
 * no items.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.module.explore.widget.pop.ResultPopView;

public class WebviewMorePop extends ResultPopView {

    public WebviewMorePop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        lineCallText.setVisibility(View.GONE);
        msgLayout.setVisibility(View.GONE);
    }

}
