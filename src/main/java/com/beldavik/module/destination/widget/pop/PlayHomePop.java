/*
 * Popup built on ResultPopView for the play home page; once the parent constructor has run, its
 * call and home sections are hidden.
 */
package com.beldavik.module.destination.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.module.explore.widget.pop.ResultPopView;

/**
 * 玩乐首页的信息框
 */
public class PlayHomePop extends ResultPopView {

    public PlayHomePop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.GONE);
    }
}
