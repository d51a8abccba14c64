/*
 * Drives the member channel screen by reading the login state from UserCenter, showing either the
 * logged-in or the logged-out header, and asking the presenter for the matching data. That data
 * comes back through onLoadMemberData or onLoadServiceData and is passed on to the top bar, the
 * header and the bottom container. On the first doBusiness call it also replays the last stored
 * response from shared preferences on an IO thread, so the page fills before the network answers.
 * EventBus events for pay results, scroll-to-top, birthday hints and login changes either
 * re-request the level or rerun the login-state switch.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.PromotionServiceBean;
import com.beldavik.model.event.MemberPayResultEvent;
import com.beldavik.model.event.MoveTopEvent;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.message.MemberServiceBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.MemberFragmentPresenter;
import com.beldavik.module.member.view.IMemberView;
import com.beldavik.module.member.widget.MemberContainWidget;
import com.beldavik.module.member.widget.MemberTopNavigationWidget;
import com.beldavik.module.member.widget.PromotionServiceWidget;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StatusBarUtil;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxAsyncTask;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.beldavik.view.member.MemberLogin;
import com.beldavik.view.member.MemberNoLogin;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员频道
 */

public class MemberFragment extends MvpBaseFragment<IMemberView, MemberFragmentPresenter>
        implements IMemberView, MemberLogin.OnChangeBirth, MemberContainWidget.IScoreMallListener {

    private MemberTopNavigationWidget mTop;
    private MemberContainWidget mContain;
    private MemberLogin mLoginView;
    private MemberNoLogin mNoLoginView;
    private NestedScrollView mScrollView;
    private PromotionServiceWidget mPromotionServiceWidget;//促销服务模块

    /**
     * Last known member level: it is seeded from UserCenter while the cache loads, then compared
     * against the server level in onLoadMemberData to detect a change.
     */
    private int mCurrentGrade = 0;
    /**
     * Stays true until the first doBusiness call, so the stored response is replayed once per
     * fragment instance rather than each time the page is shown.
     */
    private boolean mIsFirsLoad = true;


    /**
     * Fills the page from the last stored response before fresh data arrives, using separate
     * preference keys and result types for the logged-in and logged-out cases. Each branch checks
     * the login state again on the UI thread because the user may log in or out while the IO work
     * runs, and data for the other state must not be shown.
     */
    private void loadCacheData() {
        if (!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
            RxUtils.executeAsyncTask(new RxAsyncTask<HomeMemberV2Bean>() {
                @Override
                public HomeMemberV2Bean doInIOThread() {
                    // Refreshing mCurrentGrade here gives onLoadMemberData the stored level to
                    // compare the server level against.
                    mCurrentGrade = UserCenter.getInstance(baseActivity).getUserInfoLevel();//记录会员等级
                    String cacheData = CommSharedPreferencesUtil.getInstance(getActivity()).getString("MEMBER_DATA_CACHE_VERSION1");
                    // An empty cache yields null, which doInUIThread skips.
                    if (StringUtils.isEmpty(cacheData)) {
                        return null;
                    } else {
                        return JsonUtils.fromJson(cacheData, HomeMemberV2Bean.class);
                    }
                }

                @Override
                public void doInUIThread(HomeMemberV2Bean homeMember) {
                    if (homeMember != null) {
                        //判断是否登录
                        if (!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
                            onLoadMemberData(homeMember);
                        }
                    }
                }
            });

        } else {
            // The logged-out cache holds only the service list, not a full member object.
            RxUtils.executeAsyncTask(new RxAsyncTask<List<MemberServiceBean>>() {
                @Override
                public List<MemberServiceBean> doInIOThread() {
                    mCurrentGrade = UserCenter.getInstance(baseActivity).getUserInfoLevel();//记录会员等级
                    String cacheData = CommSharedPreferencesUtil.getInstance(getActivity()).getString("MEMBER_DATA_NO_LOGIN_CACHE_VERSION1");
                    if (StringUtils.isEmpty(cacheData)) {
                        return null;
                    } else {
                        return JsonUtils.jsonToArrayList(cacheData, MemberServiceBean.class);
                    }
                }

                @Override
                public void doInUIThread(List<MemberServiceBean> list) {
                    if (list != null) {
                        if (TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
                            onLoadServiceData(list);
                        }
                    }
                }
            });
        }
    }

    public static MemberFragment newInstance() {
        MemberFragment loginFragment = new MemberFragment();
        return loginFragment;
    }

    /**
     * Replaces the container's layout params with WRAP_CONTENT and the given top margin; a
     * negative value pulls the container up under the header, e.g. dp2px(-47) overlaps it by 47dp.
     */
    private void setContainMarginTop(int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, top, 0, 0);
        mContain.setLayoutParams(params);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_member;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Registering here is what lets the @Subscribe methods below receive pay, scroll and
        // refresh events.
        EventBusUtils.register(this);
        initView();
    }

    @Override
    public void onCompleted(int id) {

    }

    @Override
    public void showProgress(int id) {

    }

    @Override
    public void onError(Throwable e, int id) {

    }

    /**
     * Switches headers and starts the matching load. When logged in, it shows the login header and
     * requests full member data. When logged out, it hides the login header and its skeleton, puts
     * the container in its logged-out form with a -12dp offset, and requests the logged-out data.
     * initView, doBusiness and the login-change events all call this, so each of them triggers a
     * fresh request.
     */
    private void setLoginState(boolean isLogin) {
        mTop.setLoginState(isLogin);
        if (isLogin) {
            if (mLoginView != null) {
                mLoginView.setVisibility(View.VISIBLE);
            }
            if (mNoLoginView != null) {
                mNoLoginView.setVisibility(View.GONE);
            }
            mLoginView.setOnChangeBirth(this);
            getPresenter().onLoadHomeMemeberData();
        } else {
            if (mNoLoginView != null) {
                mNoLoginView.setVisibility(View.VISIBLE);
            }
            if (mLoginView != null) {
                mLoginView.setVisibility(View.GONE);
                mLoginView.hideSkeleton();
            }
            mContain.setNoLogin();
            setContainMarginTop(SizeUtils.dp2px(-12));
            getPresenter().onLoadHomeMemeberDataNoLogin();
        }

    }

    /**
     * Callback from the logged-in header: the normal layout uses a -12dp overlap, and otherwise it
     * uses -47dp, the same offset initView starts with.
     */
    @Override
    public void changeMargin(boolean isNormal) {
        if (isNormal) {
            setContainMarginTop(SizeUtils.dp2px(-12));
        } else {
            setContainMarginTop(SizeUtils.dp2px(-47));
        }
    }

    /**
     * Binds the views and sets the initial login state, which already issues the first data
     * request. The IP edit box is hidden when the environment is "online"; in any other
     * environment it shows the stored NETWORK_IP value and writes each edit back.
     */
    private void initView() {
        initDetailsLoadingDialog();
        mLoginView = findView(R.id.login_head);
        mNoLoginView = findView(R.id.no_login_head);
        mScrollView = findView(R.id.scroll_view);
        mTop = findView(R.id.mtnw_home_member);
        EditText editText = findView(R.id.ip_edit);
        mContain = findView(R.id.member_bottom_contain);
        mContain.setScoreMallListener(this);
        mPromotionServiceWidget = findView(R.id.member_promotion_service);
        setContainMarginTop(SizeUtils.dp2px(-47));
        // The top bar's background follows the vertical scroll offset (i1), so it changes as
        // content scrolls beneath it.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, i, i1, i2, i3) -> mTop.updateBg(i1));
        StatusBarUtil.setDarkMode(getActivity());
        setLoginState(!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo()));
        SensorsUtils.appViewFragmentScreen("会员频道页", getClass().getName());
        editText.setVisibility("online".equals(LyConfig.mEnvironment) ? View.GONE : View.VISIBLE);
        if (!"online".equals(LyConfig.mEnvironment) && !TextUtils.isEmpty(SPUtils.getInstance().getString("NETWORK_IP"))) {
            editText.setText(SPUtils.getInstance().getString("NETWORK_IP"));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored on every text change, not only when editing ends.
                SPUtils.getInstance().put("NETWORK_IP", s.toString());
            }
        });
    }

    @NonNull
    @Override
    public MemberFragmentPresenter createPresenter() {

        return new MemberFragmentPresenter(baseActivity);
    }

    /**
     * Runs on first display and again each time the fragment becomes visible (see
     * onHiddenChanged). It requests the current level, re-evaluates the login state (which
     * requests member data), replays the cache only once, restarts the header animation and loads
     * promotion services.
     */
    @Override
    public void doBusiness() {
        SenCheUtils.appViewFragmentScreen("会员频道", this);
        VipCoreActivity.requestCurrentLevel(getActivity());
        setLoginState(!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo()));
        if (mIsFirsLoad) {
            // Only on the first call; later calls rely solely on the request issued by
            // setLoginState.
            loadCacheData();
            mIsFirsLoad = false;
        }
        if (mLoginView != null) {
            mLoginView.postDelayedAnimation();
        }
        getPresenter().getPromotionServices();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * Only events with from == 0 are handled here. A status of 0 is only logged, and any other
     * status triggers a new level request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(MemberPayResultEvent memberPayResultEvent) {
        if (memberPayResultEvent.from == 0) {
            if (memberPayResultEvent.status == 0) {
                LogUtils.e("支付失败");
            } else {
                LogUtils.e("支付成功");
                VipCoreActivity.requestCurrentLevel(getActivity());
            }
        }
    }

    /**
     * Only position 5 scrolls this page. fling(0) stops any ongoing fling before the smooth scroll
     * back to the top.
     */
    @Subscribe
    public void onEventToTop(MoveTopEvent event) {
        if (event.getPos() == 5) {
            if (mScrollView != null) {
                mScrollView.fling(0);
                mScrollView.smoothScrollTo(0, 0);
            }
        }
    }
    /**
     * The birthday flags toggle the header hint: a birthday outside the current month shows the
     * hint and one in the current month hides it. The re-login and logout flags request the level
     * and rerun setLoginState, so the page swaps headers and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent refreshFlagEvent) {
        if (refreshFlagEvent != null && refreshFlagEvent.flag == RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UPDATA_BIRTHDAY_NO_CURRENT_MONTH) {//生日信息非本月
            if (mLoginView != null) {
                mLoginView.setHintBirth(true);
            }
        } else if (refreshFlagEvent != null && refreshFlagEvent.flag == RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UPDATA_BIRTHDAY_CURRENT_MONTH) {//生日信息本月
            if (mLoginView != null) {
                mLoginView.setHintBirth(false);
            }
        } else if (refreshFlagEvent != null && (refreshFlagEvent.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN ||
                refreshFlagEvent.flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT)) {//重新登录或退出登录
            VipCoreActivity.requestCurrentLevel(getActivity());
            setLoginState(!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo()));
        }
    }


    /**
     * Applies a fresh or cached member response in this order: the service list goes to the
     * container, the nickname and real name are written back into the stored user info, the level
     * is compared and saved on change, and then the header, top bar and container are updated.
     */
    @Override
    public void onLoadMemberData(HomeMemberV2Bean homeMember) {
        if (homeMember == null) {
            return;
        }
        onLoadServiceData(homeMember.serviceItem);
        //拿到用户昵称信息和真实姓名，做本地的修改
        LoginUserInfo loginUserInfo = JsonUtils.fromJson(UserCenter.getInstance(baseActivity).getUserInfo(), LoginUserInfo.class);
        loginUserInfo.setNickName(homeMember.nickName);
        loginUserInfo.setRealName(homeMember.realName);
        UserCenter.getInstance(baseActivity).setUserInfo(LoginUserInfo.parselistWithGson(loginUserInfo));

        // For example, a stored level of 2 and a server level of "3" set mCurrentGrade to 3 and
        // save it, while an equal value writes nothing; a non-numeric level makes Integer.valueOf
        // throw NumberFormatException.
        int currentGradeTemp = Integer.valueOf(homeMember.level);
        if (currentGradeTemp != mCurrentGrade) {//会员等级发生变更
            mCurrentGrade = currentGradeTemp;
            UserCenter.getInstance(baseActivity).setUserInfoLevel(mCurrentGrade);//记录会员等级
        }
        if (mLoginView != null) {
            mLoginView.setUserData(homeMember);
        }
        mTop.setUserData(homeMember);
        mContain.setUserData(homeMember);
    }

    @Override
    public void onLoadServiceData(List<MemberServiceBean> servers) {
        // A null list leaves the container unchanged.
        if (servers != null) {
            mContain.initServiceData(servers);
        }
    }

    /**
     * Only the change to visible reruns doBusiness, so returning to this page reloads it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            doBusiness();
        }
    }

    /**
     * Restarts only the header animation; data is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLoginView != null) {
            mLoginView.postDelayedAnimation();
        }
    }

    /**
     * Starts the score mall flow: the presenter fetches the URLs and then calls either
     * onGetUrlsSuccess or onGetUrlsFails.
     */
    @Override
    public void requestScoreMallUrls() {
        getPresenter().getMallUrlsInfo();
    }

    @Override
    public void showScoreProgressHud() {
        showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
    }

    @Override
    public void hideScoreProgressHud() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
    }

    /**
     * Reads the URL from SPUtils under MY_POINT_URL rather than from a parameter, with an empty
     * default when nothing is stored.
     */
    @Override
    public void onGetUrlsSuccess() {
        String url = SPUtils.getInstance().getString("MY_POINT_URL", "");
        WebMessageActivity.startActivity(getContext(), url, getContext().getString(R.string.str_member_pointmall), false, true);
    }

    @Override
    public void onGetUrlsFails(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onGetPromotionServiceSuccess(List<PromotionServiceBean> data) {
        mPromotionServiceWidget.setData(data);
    }
}
