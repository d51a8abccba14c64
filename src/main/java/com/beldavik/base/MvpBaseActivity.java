/*
 * Base activity for MVP screens. onCreate reads intent extras, creates and attaches the presenter,
 * and wraps the subclass layout in a PublicLoadLayout page with title bar and status-bar setup,
 * then calls initView and doBusiness. That page also serves as the load-state view (loading,
 * empty, error, custom), and its refresh callback reruns reloadData and then doBusiness. Posted
 * and delayed work goes through a lazily created WeakHandler, which onDestroy clears along with
 * the loading dialog and the presenter. It also manages fragments, hides the keyboard on taps
 * outside a focused EditText, and shows an in-app push banner whose tap opens the push target
 * after a delay.
 */
package com.beldavik.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.im.push.receiver.PushBean;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.StatusBarUtil;
import com.beldavik.util.SystemBarHelper;
import com.beldavik.util.WeakHandler;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.HomeUtils;
import com.beldavik.view.PublicLoadLayout;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.SidePattern;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;

import kotlin.UninitializedPropertyAccessException;

/**
 * 描述：MvpBaseActivity
 * <p>
 */

public abstract class MvpBaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity implements
        IBaseView, MvpDelegateCallback<V, P>,MvpView {
    /**
     * Created lazily by getHandler or initHandler, and set back to null by clearHandler, so it may
     * be null between those calls.
     */
    protected WeakHandler handler;

    /**
     * Set to this in onCreate; onRequestPermissionsResult passes it to PermissionHelper.
     */
    public MvpBaseActivity currentActivity;
    /**
     * The same activity and title bar under the names older screens use.
     */
    protected MvpBaseActivity mActivity;
    /**
     * Refers to the same view as titleBar; both are assigned in initRootView.
     */
    protected CommonTitleBar mCommonTitleBar;

    protected P presenter;
    protected CommonTitleBar titleBar;

    /**
     * The page built by initRootView around bindLayout(); the load-state methods and findView act
     * on it, and the load-state methods do nothing while it is null.
     */
    public PublicLoadLayout mRootView;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on the push banner; the move check measures
     * from them.
     */
    int downX;
    int downY;
    /**
     * 推送弹窗是否发生了滑动
     */
    private boolean isMovedPush;

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast, so a subclass must itself implement V, or the presenter receives a view
        // of the wrong type.
        return (V) this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: extras reach initData before the presenter exists, the root
        // view is built before initView gets it, and doBusiness runs last.
        currentActivity = this;
        mActivity = this;

        initLoadingDialog();

        Bundle bundle = getIntent().getExtras();
        // initData is called only when the intent carries extras, so subclasses must not rely on
        // it for setup that always has to happen.
        if (bundle != null) {
            initData(bundle);
        }
        createViewIdAndCreatePresenter();
        initRootView();
        initView(savedInstanceState, mRootView);
        doBusiness();
    }

    protected WeakHandler getHandler() {
        // Lazy creation with the no-callback WeakHandler; a later initHandler call then has no
        // effect because the handler already exists.
        if (handler == null) {
            handler = new WeakHandler();
        }
        return handler;
    }

    private void createViewIdAndCreatePresenter() {
        P presenter = createPresenter();
        // A null presenter is never attached, so the field stays null and onDestroy's null check
        // skips the presenter teardown.
        if (presenter != null) {
            setPresenter(presenter);
            getPresenter().attachView(getMvpView());
        }
    }

    protected void initRootView() {
        mRootView = PublicLoadLayout.createPage(this, bindLayout());
        // A refresh from the page's error or empty view reruns reloadData and then doBusiness, the
        // same business step onCreate ends with.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                reloadData();
                doBusiness();
            }
        });
        // The layout must contain a view with id titlebar, because initTitleBar calls setListener
        // on it without a null check.
        titleBar = mRootView.findViewById(R.id.titlebar);
        mCommonTitleBar = titleBar;
        setContentView(mRootView);
        // Runs after setContentView so that setFitsSystemWindows applies to the attached root
        // page.
        setupWindow();
        initTitleBar();
    }

    protected void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(android.R.color.transparent));
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
    }

    protected boolean isFastClick() {
        return CommonUtils.isFastClick();
    }

    protected void setupWindow() {
        initStatusBar();
        mRootView.setFitsSystemWindows(true);
    }

    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 标题栏左侧按钮或文字：返回
                switch (action) {
                    // Only the two left-side actions are handled; other title bar actions are
                    // ignored here and must be handled by subclasses.
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                        onBackPressed();
                        break;
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                }

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks that isFastClick reports as too quick never reach onWidgetClick, but the
        // analytics click is still recorded for every click.
        if (!isFastClick()) {
            onWidgetClick(v);
        }
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void clearHandler() {
        if (handler != null) {
            // Passing null removes every pending callback and message; nulling the field makes the
            // next getHandler build a fresh handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always dispatched afterwards, so hiding
        // the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // --- Presenter Delegate ---

    @Override
    @NonNull
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @Override
    @NonNull
    public abstract P createPresenter();

    // --- Abstract ---

    /**
     * init data
     *
     * @param bundle bundle
     */
    public void initData(Bundle bundle) {
    }

    /**
     * reload data
     */
    protected void reloadData() {
    }

    // --- View ---

    protected void initLoadingDialog() {
        mDetailsLoadingDialog = new DetailsLoadingDialog(this);
    }

    /**
     * Takes effect only when no handler exists yet, so it has to be called before any getHandler
     * or weakHandlerPost call.
     */
    protected void initHandler(Handler.Callback callback) {
        if (handler == null) {
            handler = new WeakHandler(callback);
        }
    }

    public final void weakHandlerPost(Runnable runnable) {
        // Removing first keeps at most one pending copy of the same runnable. For example,
        // weakHandlerPostDelay(r, 500) called twice runs r once, 500 ms after the second call.
        getHandler().removeCallbacks(runnable);
        getHandler().post(runnable);
    }

    public final void weakHandlerPostDelay(Runnable runnable, long delayMillis) {
        getHandler().removeCallbacks(runnable);
        getHandler().postDelayed(runnable, delayMillis);
    }


    public void loading() {
        if (mRootView != null) {
            mRootView.loading(false);
        }
    }

    public void loadComplete() {
        if (mRootView != null) {
            mRootView.finish();
        }
    }

    public void loadNoData() {
        if (mRootView != null) {
            mRootView.dataError();
        }
    }

    public void loadError(Throwable e) {
        if (mRootView != null) {

            // A null throwable shows the network-error view. A message equal to the fixed text
            // below shows the net-error image; any other message shows the server-error image,
            // with the message as its text.
            if (e != null) {
                if("服务器开小差啦，客官您稍等再试哈~".equals(e.getMessage())){
                    mRootView.showServerErrorView(R.drawable.img_net_error,e.getMessage());
                }else {
                    mRootView.showServerErrorView(R.drawable.img_server_error,e.getMessage());
                }
            } else {
                mRootView.netError(false);
            }
        }
    }

    public void loadShowCustomView(int imgId, String msg) {
        if (mRootView != null) {
            mRootView.showCustomView(imgId, msg);
        }
    }


    public String getRealMsg(Throwable e) {

        // ResponseThrowable carries its own message field, which is returned instead of
        // getMessage(); callers must pass a non-null throwable.
        if (e instanceof ResponseThrowable) {
            return ((ResponseThrowable) e).message;
        }else{
            return e.getMessage();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void dismissProgressHUD(int mode) {
        if (mDetailsLoadingDialog != null && mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.dismiss();
        }
    }

    /**
     * 加载框
     */
    public void showProgressHUD(int mode) {
        // The isShowing check stops repeated calls from opening the dialog again while it is
        // already visible.
        if (mDetailsLoadingDialog != null && !mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.showDialog(mode);
        }
    }

    public com.beldavik.view.dialog.DetailsLoadingDialog mDetailsLoadingDialog;

    private void destroyProgressHUD() {
        if (mDetailsLoadingDialog != null && mDetailsLoadingDialog.isShowing()) {
            mDetailsLoadingDialog.dismiss();
        }
        // After this, show and dismiss calls become no-ops, because both check for null.
        mDetailsLoadingDialog = null;
    }

    public LyApp getApp() {
        return (LyApp) getApplication();
    }

    /**
     * on destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: pending handler work is dropped, the loading dialog is closed, then the
        // presenter is detached from the view before it is destroyed.
        clearHandler();
        destroyProgressHUD();
        if (getPresenter() != null) {
            getPresenter().detachView();
            getPresenter().destroy();
        }
        HomeUtils.fixInputMethodManagerLeak(getApp());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and permission names are forwarded; grantResults is not passed on.
        PermissionHelper.requestPermissionsResult(currentActivity, requestCode, permissions);
    }

    public <T extends View> T findView(@IdRes int id) {
        // Searches only inside mRootView; the unchecked cast means a wrong T fails with
        // ClassCastException at the caller's assignment.
        View view = mRootView.findViewById(id);
        return (T) view;
    }

    protected boolean isOutsideEditText(View view, MotionEvent ev) {
        // Focus that is null or not an EditText counts as inside, so the keyboard is left alone.
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict. For example, an EditText at left 100 and width 200 gives
            // right 300, so a tap at x 300 counts as outside and hides the keyboard.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    protected void showFragment(int container, Fragment fragment, String tag) {
        if (null != fragment) {
            // If the fragment is not yet added, it is added in its own transaction first, then
            // shown in a second one.
            if (!fragment.isAdded()) {
                addFragment(container, fragment, tag);
            }
            try {
                // Failures are printed and swallowed, so a failed transaction leaves the fragment
                // in its previous state without notifying the caller.
                getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void addFragment(int container, Fragment fragment, String tag) {
        if (null != fragment) {
            try {
                // The fragment is removed before being added again, so it is not added twice;
                // remove and add are separate commits.
                removeFragment(fragment);
                getSupportFragmentManager().beginTransaction().add(container, fragment,
                        tag).commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideFragment(Fragment fragment) {
        if (null != fragment) {
            try {
                getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void removeFragment(Fragment fragment) {
        if (null != fragment) {
            try {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps the keyboard open when the user opened it explicitly.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void postPushClickResult(String pushExtra){
        if (!TextUtils.isEmpty(pushExtra)){
            // The push target opens 1500 ms later on the activity's handler; clearHandler or
            // onDestroy cancels it, and null or empty extras are ignored.
            getHandler().postDelayed(() -> execXGPushClickedResult(pushExtra),1500);
        }
    }

    private void execXGPushClickedResult(String pushExtra) {
        if(!TextUtils.isEmpty(pushExtra)){
            // The extra is parsed as JSON into a PushClickDetailbean and passed to the jump rules
            // with the PUSH_JUMP source.
            LyJumpRuleUtils.gotoPushDetail(JsonUtils.fromJson(pushExtra, PushClickDetailbean.class),this,LyJumpRuleUtils.PUSH_JUMP);
        }
    }

    /**
     * Shows a full-width, non-draggable banner just below the status bar. Each banner gets a
     * random tag so that it can be dismissed individually by that tag.
     */
    public void showTopFloatView(PushBean pushBean){
        SensorsUtils.appClick("站内push","显示消息通知条");
        EasyFloat.with(this)
                .setLayout(R.layout.item_push_in_site, view -> {
                    TextView tvTitle = view.findViewById(R.id.push_title);
                    TextView tvContent = view.findViewById(R.id.push_content);
                    if(pushBean!=null){
                        tvTitle.setText(pushBean.pushTitle);
                        tvContent.setText(pushBean.pushContent);
                    }

                    try{
                        // Auto-dismisses this banner by its tag 4000 ms after its layout is set
                        // up.
                        view.postDelayed(() -> EasyFloat.dismiss(this,view.getTag().toString()),4000);
                    }catch (UninitializedPropertyAccessException ignore){}
                    view.setOnTouchListener((v, event) -> {
                        switch (event.getAction()) {
                            // Returning true on ACTION_DOWN keeps the later move and up events
                            // coming to this listener; the flag resets for each new touch.
                            case MotionEvent.ACTION_DOWN:
                                downX = (int) event.getRawX();
                                downY = (int) event.getRawY();
                                isMovedPush = false;
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                // Any lift dismisses the banner, but only a touch that never
                                // counted as a swipe records the click and schedules the push
                                // jump.
                                EasyFloat.dismiss(this,v.getTag().toString());
                                if(!isMovedPush){//没有滑动的情况下去执行跳转
                                    if (pushBean!=null){
                                        SensorsUtils.appClick("站内push","点击消息通知条");
                                        postPushClickResult(pushBean.pushExtra);
                                    }
                                }
                                return false;
                            default:
                                return false;
                        }
                        //增加滑动弹窗后离开可关闭条件
                        if (Math.abs(event.getRawX() - downX) > 5 && Math.abs(event.getRawY() - downY) > 5) {//判断手指滑动事件在横纵方向上大于5时，则说明发生了滑动
                            //这里添加两个变量来处理，一个是你的控件downX，downY，down事件获取，另外的是滑动事件中的RawX和RawY获取
                            isMovedPush = true;
                            // Reached only from ACTION_MOVE. Both axes must move more than 5 px
                            // from the down point, so a move of 10 px across and 3 px down does
                            // not count as a swipe.
                            EasyFloat.dismiss(this,v.getTag().toString());
                        }
                        return false;
                    });
                })
                .setDragEnable(false)
                .setTag(""+new Random().nextFloat())
                .setSidePattern(SidePattern.TOP)
                .setMatchParent(true,false)
                .setAnimator(new DefaultAnimator())
                .setGravity(Gravity.TOP,0, StatusBarUtil.getStatusBarHeight(this))
                .show();
    }
}
