/*
 * A base fragment for MVP screens. It wraps the inflated layout in a PublicLoadLayout that shows
 * loading, error and empty states, creates a presenter and binds itself to it as the view, and
 * sends lifecycle and click events to the Sensors analytics helpers. The order of calls is fixed:
 * onAttach stores the host activity, and onCreateView inflates the layout, creates the presenter
 * and builds the wrapper. onViewCreated then attaches the view and runs initData and initView, and
 * onActivityCreated starts doBusiness. onDestroyView releases the handler, the dialog and the view
 * binding, and onDestroy destroys the presenter.
 */
package com.beldavik.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.db.UserCenter;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.view.HomeUtils;
import com.beldavik.view.PublicLoadLayout;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class MvpBaseFragment<V extends com.beldavik.base.MvpView, P extends com.beldavik.base.MvpPresenter<V>> extends Fragment
    implements IBaseView, MvpDelegateCallback<V , P>, com.beldavik.base.MvpView {
    /**
     * Bundle key under which onSaveInstanceState stores isHidden() and from which onCreate reads
     * it back.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Only initDetailsLoadingDialog creates this dialog. Until then every show and dismiss method
     * does nothing, because each one checks for null.
     */
    public DetailsLoadingDialog mDetailsLoadingDialog;
    protected PublicLoadLayout loadLayout;
    protected P presenter;
    /**
     * getHandler or initHandler creates this lazily. releaseHandler nulls it in onDestroyView, so
     * a later post builds a new handler.
     */
    protected WeakHandler handler;
    /**
     * Both fields hold the same host, cast in onAttach. The cast throws ClassCastException if the
     * host is not an MvpBaseActivity.
     */
    protected MvpBaseActivity baseActivity;
    protected MvpBaseActivity mActivity;
    /**
     * Set by screens once a pull-to-refresh has started; they then skip the full-page loading view.
     */
    protected boolean haspullToRefresh;
    /**
     * The inflated content sits inside loadLayout. It is not the view that onCreateView returns.
     */
    View rootView;

    private void createViewIdAndCreatePresenter() {
        setPresenter(createPresenter());
    }

    private void destroyProgressHUD() {
        if (mDetailsLoadingDialog != null && mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing, so later show calls do
        // nothing until initDetailsLoadingDialog runs again.
        mDetailsLoadingDialog = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so doBusiness can rely on initData and initView having
        // already run.
        doBusiness();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (MvpBaseActivity) getContext();
        mActivity = baseActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks that come too fast skip onWidgetClick, but every click is still tracked below.
        if (!isFastClick()) {//防止快速点击
            onWidgetClick(v);//子类实现
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only when the fragment is being recreated. It reapplies the saved hidden flag
        // so the fragment comes back hidden or shown as it was before.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instance is kept across configuration changes. Still, every onCreateView creates a
        // new presenter and a new wrapper.
        setRetainInstance(true);
        // With a null parent the XML root's layout params are not applied, so match_parent params
        // are set by hand below.
        rootView = inflater.inflate(bindLayout(),null);
        // The presenter exists before the view is ready. It is only attached to the view in
        // onViewCreated.
        createViewIdAndCreatePresenter();
        LinearLayout.LayoutParams paramLF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(paramLF);
        // The wrapper is the fragment's real view, so findView and initView work through it.
        loadLayout = PublicLoadLayout.createPage(getActivity(), rootView);
        loadLayout.setBackgroundColor(Color.TRANSPARENT);
        // The retry action on an error page reruns doBusiness, the same entry point used on first
        // load.
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                doBusiness();
            }
        });
        return loadLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null if onCreateView never ran, so the null check is needed despite the
        // @NonNull annotation.
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        HomeUtils.fixInputMethodManagerLeak(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is released first, so queued runnables cannot touch views that are being
        // torn down.
        releaseHandler();// 释放Handler
        destroyProgressHUD();
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        if (loadLayout != null && loadLayout.getParent() != null) {
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
        }
        HomeUtils.fixInputMethodManagerLeak(getActivity());

    }

    /**
     * get runtime permission result
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the permissions are forwarded; grantResults is not passed on.
        PermissionHelper.requestPermissionsResult(this, requestCode, permissions);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching before initData and initView lets both of them already use the presenter's
        // view.
        if (getPresenter() != null) {
            getPresenter().attachView(getMvpView());
        }
        Bundle arguments = getArguments();
        // initData runs only when arguments were set. initView always runs, and it receives the
        // wrapper, not rootView.
        if (arguments != null) {
            initData(arguments);
        }
        initView(savedInstanceState, loadLayout);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    /**
     * 释放handler
     */
    protected void releaseHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    protected WeakHandler getHandler() {
        if (handler == null)
            handler = new WeakHandler();
        return handler;
    }
    /**
     * 初始化加载对话框
     */
    protected void initDetailsLoadingDialog() {
        mDetailsLoadingDialog = new DetailsLoadingDialog(getActivity());
    }



    public void dismissDetailProgressHUD(int type) {
        // Only the TYPE_DETAIL argument dismisses the dialog; any other value does nothing,
        // whichever type was shown.
        if (type == DetailsLoadingDialog.TYPE_DETAIL && mDetailsLoadingDialog != null && mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.dismiss();
        }
    }

    public void dismissProgressHUD(int type) {
        // Only the TYPE_SUBMIT argument dismisses the dialog; any other value does nothing.
        if (type == DetailsLoadingDialog.TYPE_SUBMIT && mDetailsLoadingDialog != null && mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.dismiss();
        }
    }

    /**
     * This only takes effect while no handler exists. If getHandler already made one, the callback
     * is ignored.
     */
    protected void initHandler(Handler.Callback callback) {
        if (handler == null) {
            handler = new WeakHandler(callback);
        }
    }


    /**
     * 检测用户是否登录
     */
    protected boolean isUserLoggedIn() {
        // The user counts as logged in when the stored user info string is non-empty; null or
        // empty gives false.
        if (TextUtils.isEmpty(UserCenter.getInstance(getContext()).getUserInfo())) {
            return false;
        } else {
            return true;
        }
    }

    public <T extends View> T findView(@IdRes int id) {
        // The lookup searches the wrapper, which also contains rootView. It throws
        // NullPointerException before onCreateView has run.
        return loadLayout.findViewById(id);
    }

    @NonNull
    public LyApp getApp() {
        // The fragment must be attached; getActivity() returns null once it is detached.
        return (LyApp) getActivity().getApplication();
    }

    @Override
    @NonNull
    public P getPresenter() {
        return presenter;
    }

    /**
     * A ResponseThrowable supplies its message field, any other throwable its getMessage(), which
     * may be null. e itself must not be null.
     */
    public String getRealMsg(Throwable e) {
        String errorMsg = "";
        if (e instanceof ResponseThrowable) {
            errorMsg = ((ResponseThrowable) e).message;
        } else {
            errorMsg = e.getMessage();
        }
        return errorMsg;
    }

    protected boolean isFastClick() {
        return CommonUtils.isFastClick();
    }

    /**
     * 改变加载页的状态
     */
    public void loadComplete() {
        if (loadLayout != null) {
            loadLayout.finish();
        }
    }

    public void loadError(Throwable e) {
        if (loadLayout != null) {
            if (e != null) {
                // The message handleErrorCode returns for code -9999 gets img_net_error. Any other
                // message gets img_server_error and is shown as-is, and a null throwable shows the
                // network error view.
                if ("服务器开小差啦，客官您稍等再试哈~".equals(e.getMessage())) {
                    loadLayout.showServerErrorView(R.drawable.img_net_error, e.getMessage());
                } else {
                    loadLayout.showServerErrorView(R.drawable.img_server_error, e.getMessage());
                }
            } else {
                loadLayout.netError(false);
            }

        }
    }

    public void loadErrorNoImage(Throwable e) {
        if (loadLayout != null) {
            if (e != null) {
                if ("服务器开小差啦，客官您稍等再试哈~".equals(e.getMessage())) {
                    loadLayout.showServerErrorView(R.drawable.img_net_error, e.getMessage());
                } else {
                    loadLayout.showServerErrorView(R.drawable.img_server_error, e.getMessage());
                }
            } else {
                loadLayout.netError(false);
            }
            // After the error view is chosen, its image is hidden. This needs the page to contain
            // net_error_iv.
            loadLayout.findViewById(R.id.net_error_iv).setVisibility(View.GONE);
        }
    }

    public void loadNoData() {
        if (loadLayout != null) {
            loadLayout.dataError();
        }
    }

    public void loadShowCustomView(int resId, String message) {

        if (loadLayout != null) {
            loadLayout.showCustomView(resId, message);
        }
    }

    public void loading() {

        if (loadLayout != null) {
            loadLayout.loading(false);
        }

    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    @NonNull
    @Override
    public abstract P createPresenter();

    @NonNull
    @Override
    public V getMvpView() {
        // The cast is unchecked. A subclass that does not implement V fails later, where the
        // presenter uses the view as V.
        return (V) this;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    public void showDetailProgressHUD(int which) {
        // The dialog is shown only for TYPE_DETAIL, only if it exists and only if it is not
        // already showing, so repeated calls do not stack.
        if (which == DetailsLoadingDialog.TYPE_DETAIL && mDetailsLoadingDialog != null && !mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.showDialog(which);
        }

    }

    public void showProgressHUD(int which) {
        if (which == DetailsLoadingDialog.TYPE_SUBMIT && mDetailsLoadingDialog != null && !mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.showDialog(which);
        }

    }

    public final void weakHandlerPost(Runnable runnable) {
        // Any pending post of the same runnable is removed first, so it runs once, not twice.
        getHandler().removeCallbacks(runnable);
        getHandler().post(runnable);
    }

    public final void weakHandlerPostDelay(Runnable runnable, long delayMillis) {
        // Calling again with the same runnable restarts the delay. For example, with a 500 ms
        // delay, two calls 300 ms apart run it once, 800 ms after the first call.
        getHandler().removeCallbacks(runnable);
        getHandler().postDelayed(runnable, delayMillis);
    }


}
