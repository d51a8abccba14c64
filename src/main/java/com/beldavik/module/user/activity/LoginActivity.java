/*
 * Hosts LoginFragment in the lvy_loginfragment container. This activity adds nothing of its own:
 * it has no presenter, and its MVP callbacks and lifecycle overrides do no work beyond calling
 * super. The status bar is made immersive through SystemBarHelper.
 */
package com.beldavik.module.user.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.user.fragment.LoginFragment;
import com.beldavik.util.SystemBarHelper;

public class LoginActivity extends MvpBaseActivity {
    /**
     * This tag is passed into LoginFragment.newInstance when the fragment is first created.
     */
    public static String sLoginFragment = "loginFragment";
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private LoginFragment loginFragment;

    private FrameLayout lvy_loginfragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        hasShowlogin = false;
        lvy_loginfragment = (FrameLayout) findView(R.id.lvy_loginfragment);
        lvy_loginfragment.setVisibility(View.VISIBLE);
        // The container is checked for an existing fragment first, so that a fragment restored
        // after recreation is reused instead of a second copy being stacked on top.
        loginFragment = (LoginFragment) fragmentManager.findFragmentById(R.id.lvy_loginfragment);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance(sLoginFragment);
            // commitNowAllowingStateLoss adds the fragment synchronously, so it is in place before
            // initView returns, and it does not throw if the state has already been saved.
            fragmentManager.beginTransaction()
                    .add(R.id.lvy_loginfragment, loginFragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Returning null means there is no presenter, so the showProgress, onCompleted and onError
        // overrides below are never driven by one here.
        return null;
    }

    @Override
    public void showProgress(int tag) {

    }

    @Override
    public void onCompleted(int tag) {

    }

    @Override
    public void onError(Throwable e, int tag) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    boolean hasShowlogin = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        SystemBarHelper.immersiveStatusBar(this);
    }
}
