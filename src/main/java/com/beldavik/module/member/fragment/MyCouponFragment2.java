/*
 * Shows the coupon list for one tab, chosen by the "position" argument, in a list-only variant of
 * MyCouponFragment: the code input box is hidden and the list is moved down 10dp. Loading goes
 * through CouponPresenter with position + 1, both at start and on pull-to-refresh. An empty result
 * shows the base class's custom empty view with a no-data image and text rather than an error
 * layout. A failed load (flag other than 2) puts a single marker model into the list.
 */
package com.beldavik.module.member.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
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
public class MyCouponFragment2 extends MvpBaseFragment<ICouponView, CouponPresenter>
        implements ICouponView, SuperBaseAdapter.OnItemClickListener,
        SuperRecyclerView.LoadingListener, CouponAdapter.IReloadDataListener {

    private SuperRecyclerView mCouponRlv;
    private CouponAdapter mCouponAdapter;
    /**
     * Tab index from the arguments; requests send it plus one, and only tab 0 reacts to item
     * clicks.
     */
    private int mPosition;
    EditText mCouponNo;
    TextView mExchange;

    @Override
    public int bindLayout() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is built; a missing key reads as 0.
        mPosition = bundle.getInt("position");
        mCouponRlv = (SuperRecyclerView) view.findViewById(R.id.rlv_coupon);
        // The input box is hidden, and mCouponNo and mExchange are never looked up in this class,
        // so both stay null.
        view.findViewById(R.id.ll_input_box).setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCouponRlv.getLayoutParams();
        // The cast requires the list's parent to be a RelativeLayout; left, right and bottom
        // margins are kept and only the top becomes 10dp.
        layoutParams.setMargins(layoutParams.leftMargin, SizeUtils.dp2px(10), layoutParams.rightMargin, layoutParams.bottomMargin);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouponRlv.setLayoutManager(manager);
        mCouponRlv.setRefreshEnabled(true);
        mCouponRlv.setLoadMoreEnabled(false);
        mCouponRlv.setLoadingListener(this);
        //设置item的间距
        mCouponRlv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置最后一个item的底部的间距
                int totalItemCount = parent.getAdapter().getItemCount();
                // With three items, only adapter position 2 gets a 15dp bottom margin; two or
                // fewer get none.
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
        // Tapping a coupon on tab 0 goes back and posts ShowHomeTabEvent; other tabs ignore taps.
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
        // Flag 2 errors only show the message; other flags replace the list contents.
        if (flag == 2) {
            ToastUtils.showShort(throwable.getMessage());
        } else {
            // Unlike MyCouponFragment, no visibility is changed here; the adapter gets one model
            // with reducedPrice -222 and draws it as it chooses.
            List<CouponModel> models = new ArrayList<>();
            CouponModel model = new CouponModel();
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
        getPresenter().onLoadCouponData(mPosition + 1);
    }

    @Override
    public void onLoadCouponSuccess(List<CouponModel> models) {
        // Refresh is stopped first so the indicator ends in both branches.
        mCouponRlv.completeRefresh();
        if (models == null || models.size() == 0) {
            //无数据的页面
            loadShowCustomView(R.drawable.icon_no_data_order, "暂无优惠券");
        } else {
            mCouponAdapter.setDatas(models);
        }
    }

    @Override
    public void onBindCouponSuccess() {
        onRefresh();
        // Because mCouponNo is never assigned in this class, only the refresh above takes effect.
        if (mCouponNo != null) {
            mCouponNo.setText("");
            mCouponNo.clearFocus();
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // No click listener is registered in this class, so this case runs only if a caller
            // routes a click here.
            case R.id.tv_exchange:
                //绑定优惠券
                String s = mCouponNo.getText().toString();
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
        // Reload only sets the list to refreshing; it does not call the presenter directly.
        mCouponRlv.setRefreshing(true);
    }
}
