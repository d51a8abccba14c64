/*
 * Concrete no-op MvpBaseActivity with layout id 0, a null presenter and empty callbacks, usable
 * where only the base class behaviour is needed.
 */
package com.beldavik.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public class SimpleActivity extends MvpBaseActivity {


    @Override
    public int bindLayout() {
        // Zero supplies no layout resource; what happens with it is up to MvpBaseActivity.
        return 0;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void doBusiness() {

    }


    @Override
    public void initView(Bundle savedInstanceState, View rootView) {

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

    @Override
    public void onWidgetClick(View view) {

    }
}
