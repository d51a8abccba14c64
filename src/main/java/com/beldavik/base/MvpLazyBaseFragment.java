/*
 * Base class for MVP fragments. onCreateView builds the presenter through createPresenter and
 * attaches this fragment to it as the view. It inflates bindLayout() and wraps that in a
 * PublicLoadLayout whose retry action reruns doBusiness, then onViewCreated passes the wrapper to
 * initView and the arguments to initData. The load-state helpers work through the shared
 * loadLayout field and do nothing while it is null. One DetailsLoadingDialog serves both the
 * detail and the submit spinners, the hidden flag is saved and reapplied across recreation, and
 * lifecycle events are forwarded to the analytics helpers.
 */
package com.beldavik.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.beldavik.util.CommonUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.view.HomeUtils;
import com.beldavik.view.PublicLoadLayout;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fragment base that defers work until it becomes user-visible: doBusiness runs from
 * setUserVisibleHint once the view exists (from onViewCreated when the hint came first), not from
 * creation, so pager pages load on first display.
 */
public abstract class MvpLazyBaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements IBaseView, MvpDelegateCallback<V, P>, MvpView {

    private static final String TAG = "MvpLazyBaseFragment";
    protected P presenter;
    protected PublicLoadLayout loadLayout;
    protected Activity activity;
    protected Activity mActivity;
    /**
     * Last recorded visibility hint, false until setUserVisibleHint(true) arrives, so a fragment
     * that never gets a visible hint never runs doBusiness from onViewCreated.
     */
    protected boolean userVisible = false;
    /**
     * Bundle key under which onSaveInstanceState stores isHidden(), which onCreate reads back.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Shared by the detail and submit spinner methods, all of which do nothing while this is null,
     * which it stays until initDetailsLoadingDialog is called.
     */
    public DetailsLoadingDialog detailsLoadingDialog;
    /**
     * The inflated bindLayout() view before wrapping; onCreateView returns loadLayout, not this
     * view.
     */
    private View mContainerView;
    protected WeakHandler weakHandler;

    /**
     * 销毁加载动画
     */
    private void destroyProgressHUD() {
        // Dismisses only a showing dialog, then drops the reference, so later show calls do
        // nothing until initDetailsLoadingDialog runs again.
        if (detailsLoadingDialog != null) {
            if (detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.dismiss();
            }
        }
        detailsLoadingDialog = null;
    }

    protected WeakHandler getWeakHandler() {
        // Created lazily on first use, so a fragment that never posts allocates no handler.
        if (weakHandler == null) {
            weakHandler = new WeakHandler();
        }
        return weakHandler;
    }

    protected void initDetailsLoadingDialog() {
        // Replaces any earlier dialog without dismissing it; it needs getActivity(), so call it
        // while the fragment is attached.
        detailsLoadingDialog = new DetailsLoadingDialog(getActivity());
    }


    /**
     * 转圈关闭
     */
    public void dismissDetailProgressHUD(int type) {
        // Only TYPE_DETAIL dismisses here; any other type is ignored, even though the same dialog
        // may be showing for TYPE_SUBMIT.
        if (type == DetailsLoadingDialog.TYPE_DETAIL) {
            if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.dismiss();
            }
        }
    }

    public void dismissProgressHUD(int type) {
        // The TYPE_SUBMIT counterpart of dismissDetailProgressHUD; any other type leaves the
        // dialog as it is.
        if (type == DetailsLoadingDialog.TYPE_SUBMIT) {
            if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.dismiss();
            }
        }
    }

    private void initPresenter() {
        // setPresenter runs even when createPresenter returns null, so a null result replaces any
        // earlier presenter and attachView is skipped.
        P p = createPresenter();
        setPresenter(p);
        if (p != null) {
            // Attaches this fragment itself, through the unchecked cast in getMvpView.
            p.attachView(getMvpView());
        }
    }


    private boolean isFastClick() {
        // Delegates to a shared utility, so the fast-click window is decided there for every
        // fragment alike.
        return CommonUtils.isFastClick();
    }

    private void onVisible() {
        // Runs doBusiness on every visible hint once the view exists, so paging back to this
        // fragment loads it again.
        doBusiness();
    }


    private void onInvisible() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int resId) {
        // Searches inside the wrapper, which contains the inflated layout, so call it only after
        // onCreateView; the result is cast without a check, so a wrong T throws ClassCastException
        // where the caller assigns it.
        return (T) loadLayout.findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public V getMvpView() {
        // Returns this fragment as V without a check, relying on the subclass to implement V.
        return (V) this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public P getPresenter() {
        // Null until onCreateView has run initPresenter, and still null afterwards when
        // createPresenter returned null.
        return presenter;
    }

    @NonNull
    @Override
    public abstract P createPresenter();

    @NonNull
    public LyApp getApp() {
        return LyApp.getInstance();
    }

    public void loadComplete() {
        if (loadLayout != null) {
            loadLayout.finish();
        }
    }

    public void loadError(Throwable e) {
        if (loadLayout != null) {
            if (e != null) {
                // A message equal to this fixed string gets the network-error image and any other
                // message gets the server-error image; a null throwable falls back to the
                // wrapper's plain network-error page.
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
            // Hides the error image after whichever error view was chosen above; the wrapper must
            // contain a view with this id.
            loadLayout.findViewById(R.id.net_error_iv).setVisibility(View.GONE);
        }
    }


    public void loadNoData() {
        if (loadLayout != null) {
            loadLayout.dataError();
        }
    }

    public void loadShowCustomView(int type, String message) {
        if (loadLayout != null) {
            loadLayout.showCustomView(type, message);
        }
    }

    public void loading() {
        if (loadLayout != null) {
            loadLayout.loading(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; both fields hold the same
        // reference.
        activity = (Activity) context;
        mActivity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks inside the fast-click window never reach onWidgetClick, but every click is still
        // reported to analytics below.
        if (!isFastClick()) {
            onWidgetClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, reapplies the hidden flag saved in onSaveInstanceState by committing a
        // hide or show transaction on this fragment's manager.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // commit() schedules the transaction, so the hide or show takes effect after onCreate
            // returns, not inside it.
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With the instance retained, non-view fields such as userVisible survive a configuration
        // change, while initPresenter below still creates a fresh presenter for each new view.
        setRetainInstance(true);
        initPresenter();//创建presenter
        // Inflating with a null root drops the root element's XML layout params, which is why
        // MATCH_PARENT params are set on the next lines.
        mContainerView = inflater.inflate(bindLayout(), null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContainerView.setLayoutParams(params);
        // The wrapper becomes the fragment's view, so getView() and the view given to
        // onViewCreated are loadLayout, not the inflated layout.
        loadLayout = PublicLoadLayout.createPage(getActivity(), mContainerView);
        loadLayout.setBackgroundColor(Color.TRANSPARENT);
        // The retry action calls doBusiness directly, whatever the current visibility hint.
        loadLayout.setRefreshData(this::doBusiness);
        return loadLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy follows the detach already done in onDestroyView; both are skipped when there is
        // no presenter.
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        HomeUtils.fixInputMethodManagerLeak(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also nulls the dialog, so initDetailsLoadingDialog must run again before the next view
        // can show a spinner.
        destroyProgressHUD();
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        // Detaches the wrapper from its container, so the container no longer holds this
        // fragment's old view tree.
        if (loadLayout != null && loadLayout.getParent() != null) {
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
        }
        HomeUtils.fixInputMethodManagerLeak(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and permission names to the permission helper after the
        // default handling.
        PermissionHelper.requestPermissionsResult(this, requestCode, permissions);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // initView gets the wrapper, not the inflated layout, as its root view, and initData gets
        // the raw arguments, which may be null.
        initView(savedInstanceState, loadLayout);
        initData(arguments);
        // A pager's first page is marked visible before its view exists; its work starts here.
        if (userVisible) {
            onVisible();
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Uses getUserVisibleHint() after super has stored the flag, so it reflects the value just
        // set. A hint that comes before the view exists is kept for onViewCreated.
        if (getUserVisibleHint()) {
            userVisible = true;
            if (getView() != null) {
                onVisible();
            }
        } else {
            userVisible = false;
            // onInvisible has an empty body, so a hidden hint only clears the flag.
            onInvisible();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(
                this,
                isVisibleToUser);
    }

    /**
     * 转圈开始
     */
    public void showDetailProgressHUD(int type) {
        // Opens only for TYPE_DETAIL and only when the dialog is not already showing, so repeated
        // calls do not stack dialogs.
        if (type == DetailsLoadingDialog.TYPE_DETAIL) {
            if (detailsLoadingDialog != null && !detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.showDialog(type);
            }
        }
    }

    public void showProgressHUD(int type) {
        // Same guard for TYPE_SUBMIT; both types share one dialog, so a detail spinner that is
        // already showing blocks a submit spinner.
        if (type == DetailsLoadingDialog.TYPE_SUBMIT) {
            if (detailsLoadingDialog != null && !detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.showDialog(type);
            }
        }
    }


    /**
     * 先移除已排队的同一任务，再投递
     *
     * @param r
     */
    public final void weakHandlerPost(Runnable r) {
        getWeakHandler().removeCallbacks(r);
        getWeakHandler().post(r);
    }

    /**
     * Same remove-then-post rule with a delay: reposting the same Runnable restarts its delay and
     * does not queue a second copy. For example, posting r at 0 ms with 500 and again at 300 ms
     * with 500 runs r once, at about 800 ms.
     */
    public final void weakHandlerPostDelay(Runnable r, long delayMillis) {
        getWeakHandler().removeCallbacks(r);
        getWeakHandler().postDelayed(r, delayMillis);
    }

    /*----------神策生命周期函数 begin--------*/

    /**
     * 显示当前 Fragment 发生变化时
     *
     * @param hidden hidden
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(
                this,
                hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }
    /*----------神策生命周期函数 end--------*/

}
