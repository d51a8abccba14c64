package com.beldavik.base;

import android.os.Bundle;
import android.view.View;

/**
 * 描述：IBaseView
 */
public interface IBaseView extends View.OnClickListener {

    /**
     * inflate layout
     *
     * @return return inflate layout
     */
    int bindLayout();

    /**
     * mRootView is the page root the activity built, not the raw layout.
     */
    void initView(Bundle savedInstanceState, View mRootView);


    /**
     * init data
     */
    void doBusiness();

    /**
     * Called from onCreate only when the launching intent carries extras.
     */
    void initData(Bundle bundle);

    /**
     * widget click event
     *
     * @param v
     */
    void onWidgetClick(View v);
}
