/*
 * Shows either an order list or a login prompt, depending on whether stored user info is
 * non-empty. The two views sit behind ViewStubs and are inflated only the first time each is
 * needed; after that they are only shown or hidden. initView captures the stubs and marks the
 * fragment visible. onResume refreshes the VIP level and login state only while the fragment is
 * visible, and onHiddenChanged refreshes the login state when the fragment is shown and records
 * the new visibility.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.db.UserCenter;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.view.member.HomeOrderList;
import com.beldavik.view.member.HomeOrderLogin;

public class HotelFragment extends MvpBaseFragment {
    /**
     * Each stub can be inflated only once, so the inflated view is kept in listView or loginView
     * and the stub is not used again.
     */
    private ViewStub orderList;
    private ViewStub orderLogin;
    private HomeOrderList listView;
    private HomeOrderLogin loginView;
    /**
     * Set true in initView and kept equal to !hidden by onHiddenChanged, so onResume can tell
     * whether the fragment is currently shown.
     */
    private boolean isVisiable;

    public static HotelFragment newInstance(String param1) {
        HotelFragment fragment = new HotelFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    @Override
    public int bindLayout() {
        return R.layout.fragment_hotel;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        orderList = findView(R.id.home_order_list);
        orderLogin = findView(R.id.home_order_login);
        isVisiable = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume along with its host, so this flag limits the VIP
        // request and login check to when the fragment is shown.
        if (isVisiable) {
            //更新vip等级信息
            VipCoreActivity.requestCurrentLevel(getActivity());
            // Login counts as present only when the stored user info string is non-empty.
            setLoginState(!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo()));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run when a hidden fragment is shown again, so the login state is
        // refreshed here instead.
        if (!hidden) {
            setLoginState(!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo()));
        }
        isVisiable = !hidden;
    }

    @Override
    public void initData(Bundle data) {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    /**
     * 设置首页显示状态
     * @param check 是否已经登录
     */
    private void setLoginState(boolean check) {
        // After this call exactly one of the two views is visible. The other is set to GONE only
        // if it was already inflated, so a stub never needed stays uninflated. For example, a
        // first call with true inflates the list, and a later call with false inflates the login
        // view and hides the list.
        if (check) {
            if (listView == null) {
                // The cast requires the stub's layout root to be a HomeOrderList.
                listView = (HomeOrderList) orderList.inflate();
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            if (loginView != null) {
                loginView.setVisibility(View.GONE);
            }
        } else {
            if (loginView == null) {
                loginView = (HomeOrderLogin) orderLogin.inflate();
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onError(Throwable e, int tag) {

    }

    @Override
    public void onCompleted(int tag) {

    }

    @Override
    public void showProgress(int tag) {

    }

    @Override
    public void doBusiness() {

    }
}
