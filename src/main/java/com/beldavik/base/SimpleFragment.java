/*
 * No-op MvpBaseFragment with layout id 0, a null presenter and empty view and lifecycle callbacks,
 * usable as a placeholder or as a base that overrides only what it needs.
 */
package com.beldavik.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public class SimpleFragment extends MvpBaseFragment {

    @Override
    public int bindLayout() {
        return 0;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {

    }

}
