/*
 * Base fragment that logs its lifecycle callbacks under the subclass's simple name and keeps its
 * own hidden flag beside the framework's. The flag follows onHiddenChanged. Both flags are written
 * to the saved-state bundle in onSaveInstanceState and read back in onViewCreated. There, a
 * fragment saved as hidden is hidden again through the fragment manager that owns it. Subclasses
 * get overridable hooks for cover, exposure and back-press handling, which by default only log or
 * report the key as unhandled.
 */
package com.beldavik.base.component;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.beldavik.base.MvpBaseFragment;
import com.beldavik.util.LogUtils;

/**
 * 记录生命周期回调并维护自定义隐藏状态的Fragment基类。<br>
 * 注意区分{@code onHiddenChanged}和{@link #mCustomizedHidden}<br>
 */
public abstract class HuazhuBaseFragment extends MvpBaseFragment {
    /**
     * 曝光类型
     */
    public static final int EXPOSE_TYPE_RESUME = 0;
    /**
     * Exposure type values for onExpose; this class only declares them and never passes one
     * itself.
     */
    public static final int EXPOSE_TYPE_USER_VISIBLE = 1;
    public static final int EXPOSE_TYPE_USER_SHOW = 2;
    /**
     * 自定义的Hidden标记
     */
    private boolean mCustomizedHidden;

    /**
     * {@link #isCustomizedHidden()}
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mirrors the framework hidden state at each change; unlike isHidden(), this flag is also
        // restored on its own in onViewCreated.
        mCustomizedHidden = hidden;
        LogUtils.d(getClass().getSimpleName(), "onHiddenChanged isHidden: " + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(getClass().getSimpleName(), "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(getClass().getSimpleName(), "onViewCreated");
        // A null bundle means a fresh creation, so both hidden flags keep their defaults.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("isHidden", false);
            if (isHidden) {
                LogUtils.d(getClass().getSimpleName(), "onRestoreHide");
                //fragment恢复时保存的状态为隐藏,执行隐藏的操作
                if (getParentFragment() != null) {
                    getParentFragment().getChildFragmentManager().beginTransaction().hide(this).commit();
                }else {
                    getFragmentManager().beginTransaction().hide(this).commit();
                }
            }
            // Restored separately from the framework state and defaults to false when the key is
            // absent.
            mCustomizedHidden = savedInstanceState.getBoolean("isCustomizedHidden", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(getClass().getSimpleName(), "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d(getClass().getSimpleName(), "onViewStateRestored");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(getClass().getSimpleName(), "onActivityCreated");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(getClass().getSimpleName(), "onStopPlay");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d(getClass().getSimpleName(), "onConfigurationChanged");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d(getClass().getSimpleName(), "onSaveInstanceState");
        // These keys must match the ones read in onViewCreated: isHidden stores the framework
        // state, isCustomizedHidden the flag kept here.
        outState.putBoolean("isHidden", isHidden());
        outState.putBoolean("isCustomizedHidden", isCustomizedHidden());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(getClass().getSimpleName(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(getClass().getSimpleName(), "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d(getClass().getSimpleName(), "onDetach");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.d(getClass().getSimpleName(), "onAttach");
    }

    /**
     * 界面被遮盖时的回调，子类可复写 <br>
     */
    public void onCover() {
        LogUtils.d(getClass().getSimpleName(), "onCover");
    }

    /**
     * 界面曝光时的回调，子类可复写 <br>
     */
    public void onExpose(int exposeType) {
        // The default only logs, and exposeType is not used here.
        LogUtils.d(getClass().getSimpleName(), "onExpose");
    }

    /**
     * 自定义的Hidden状态，由onHiddenChanged和状态恢复维护 <br>
     */
    public boolean isCustomizedHidden() {
        return mCustomizedHidden;
    }

    /**
     * 返回true表示已处理返回键
     */
    public boolean onBackPressed() {
        // The default reports the back key as not handled; a subclass returns true to consume it.
        return false;
    }

}
