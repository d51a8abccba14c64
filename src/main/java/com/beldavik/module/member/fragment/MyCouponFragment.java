/*
 * Shows the coupon list for one tab, chosen by the "position" argument, and lets the user redeem a
 * code typed into a box. Loading goes through CouponPresenter, which reports back via
 * onLoadCouponSuccess, onBindCouponSuccess or onError; pull-to-refresh, the error layout and a
 * successful redemption all lead to the same load call with position + 1. An empty result swaps
 * the list for an error layout that reloads on tap. A failed load (flag other than 2) fills the
 * list with a single marker model instead of showing the error layout.
 */
package com.beldavik.module.member.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.member.adapter.CouponAdapter;
import com.beldavik.module.member.presenter.CouponPresenter;
import com.beldavik.module.member.view.ICouponView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券列表UI
 */
public class MyCouponFragment extends MvpBaseFragment<ICouponView, CouponPresenter>
        implements ICouponView, SuperBaseAdapter.OnItemClickListener,
        SuperRecyclerView.LoadingListener, CouponAdapter.IReloadDataListener {

    private SuperRecyclerView mCouponRlv;
    private CouponAdapter mCouponAdapter;
    /**
     * Tab index from the arguments; requests send it plus one (tab 0 asks for 1), and only tab 0
     * reacts to item clicks.
     */
    private int mPosition;
    EditText mCouponNo;
    TextView mExchange;
    RelativeLayout relativeLayout;

    @Override
    public int bindLayout() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is built or this dereferences null; a missing key
        // reads as 0.
        mPosition = bundle.getInt("position");
        mCouponRlv = (SuperRecyclerView) view.findViewById(R.id.rlv_coupon);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_error);
        // Tapping the error layout is handled in onWidgetClick, which calls reloadData.
        relativeLayout.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouponRlv.setLayoutManager(manager);
        mCouponRlv.setRefreshEnabled(true);
        // Only pull-to-refresh is used; the list is loaded in one piece, which is why onLoadMore
        // is empty.
        mCouponRlv.setLoadMoreEnabled(false);
        mCouponRlv.setLoadingListener(this);
        //设置item的间距
        mCouponRlv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置最后一个item的底部的间距
                int totalItemCount = parent.getAdapter().getItemCount();
                // With three items, only adapter position 2 gets a 15dp bottom margin; with one or
                // two items no margin is added.
                if (totalItemCount > 2) {//条目多于两条
                    if (parent.getChildAdapterPosition(view) == totalItemCount - 1) {
                        outRect.bottom = SizeUtils.dp2px(15);
                    }
                }
            }
        });
        // The adapter starts with no data and gets this fragment as its reload listener plus the
        // tab index.
        mCouponAdapter = new CouponAdapter(getActivity(), null, this, mPosition);
        mCouponRlv.setAdapter(mCouponAdapter);
        mCouponAdapter.setOnItemClickListener(this);
        mCouponNo = (EditText) view.findViewById(R.id.search_tv);
        mExchange = (TextView) view.findViewById(R.id.tv_exchange);
        mExchange.setOnClickListener(this);
        mCouponNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done closes the keyboard and consumes the event; any other action returns false
                // so normal handling continues.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    SoftKeyboardManager.newInstance(getContext()).closeKeyboard(mCouponNo);
                    mCouponNo.clearFocus();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @NonNull
    @Override
    public CouponPresenter createPresenter() {
        return new CouponPresenter(getApp());
    }

    @Override
    public void onItemClick(View view, int i) {
        // Tapping a coupon on tab 0 leaves this screen and posts ShowHomeTabEvent; other tabs
        // ignore taps.
        if (mPosition == 0) {
            getActivity().onBackPressed();
            EventBus.getDefault().post(new ShowHomeTabEvent());
        }
    }

    @Override
    public void showProgress(int progressFlag) {
    }

    @Override
    public void onError(Throwable throwable, int flag) {
        // Flag 2 errors only show the message, leaving the list as it was; any other flag forces
        // the list visible.
        if (flag == 2) {
            ToastUtils.showShort(throwable.getMessage());
        } else {
            mCouponRlv.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            List<CouponModel> models = new ArrayList<>();
            CouponModel model = new CouponModel();
            // The adapter receives one model with reducedPrice set to -222 in place of real
            // coupons; how it draws that is decided in CouponAdapter.
            model.reducedPrice = -222;
            models.add(model);
            mCouponAdapter.setDatas(models);
            mCouponRlv.completeRefresh();
        }
    }


    @Override
    public void onCompleted(int flag) {

    }

    @Override
    public void doBusiness() {
        // The first load uses the same request as pull-to-refresh.
        getPresenter().onLoadCouponData(mPosition + 1);
    }

    @Override
    public void onLoadCouponSuccess(List<CouponModel> models) {
        // The refresh indicator is stopped before branching so it ends whether or not coupons came
        // back.
        mCouponRlv.completeRefresh();
        // Null and empty lists both show the error layout; earlier adapter data is not cleared,
        // only hidden.
        if (models == null || models.size() == 0) {
            //加载失败的页面
            relativeLayout.setVisibility(View.VISIBLE);
            mCouponRlv.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            mCouponRlv.setVisibility(View.VISIBLE);
            mCouponAdapter.setDatas(models);
        }
    }

    @Override
    public void onBindCouponSuccess() {
        // A successful redemption reloads the list and empties the input so the same code is not
        // sent again by accident.
        onRefresh();
        if (mCouponNo != null) {
            mCouponNo.setText("");
            mCouponNo.clearFocus();
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.rl_error:
                //重新加载
                reloadData();
                break;
            case R.id.tv_exchange:
                //绑定优惠券
                String s = mCouponNo.getText().toString();
                // An empty code shows a prompt instead of sending a request.
                if (!StringUtils.isEmpty(s)) {
                    getPresenter().onBindCouponData(s);
                } else {
                    ToastUtils.showLong(getString(R.string.please_input_coupon));
                }

        }
    }

    @Override
    public void onRefresh() {
        getPresenter().onLoadCouponData(mPosition + 1);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void reloadData() {
        relativeLayout.setVisibility(View.GONE);
        mCouponRlv.setVisibility(View.VISIBLE);
        // Restores the list view and sets it to refreshing; no presenter call is made directly
        // here.
        mCouponRlv.setRefreshing(true);
    }
}
