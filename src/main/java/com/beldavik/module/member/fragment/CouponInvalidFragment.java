/*
 * Shows one coupon list tab whose index arrives as the "mPosition" argument. It loads the tab
 * through CouponPresenter with mPosition + 1, both on first display and on each pull-to-refresh.
 * The presenter answers through the ICouponView callbacks: onLoadCouponSuccess fills mList and the
 * adapter, onError shows an inline error row or a toast, and onCompleted ends the request. Those
 * callbacks share the isRefresh flag, which onRefresh sets and onCompleted or onError clears, to
 * tell a pull-to-refresh from a first load. Tapping an item leaves this screen and opens a detail
 * page or the home tab, but only on tab 0.
 */
package com.beldavik.module.member.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.member.adapter.CouponAdapter;
import com.beldavik.module.member.presenter.CouponPresenter;
import com.beldavik.module.member.view.ICouponView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponInvalidFragment extends MvpBaseFragment<ICouponView, CouponPresenter> implements ICouponView, SuperBaseAdapter.OnItemClickListener, SuperRecyclerView.LoadingListener, CouponAdapter.IReloadDataListener {

    private SuperRecyclerView mCouponRlv;

    /**
     * True from onRefresh until onCompleted or onError. While it is set, showProgress skips the
     * HUD, a failure becomes a toast instead of an inline row, and a successful load is logged as
     * a page refresh.
     */
    private boolean isRefresh = false;

    EditText inputEditText;

    /**
     * Copy of the latest non-empty result; an empty load leaves it and the adapter unchanged.
     */
    private List<CouponModel> mList;

    private CouponAdapter mCouponAdapter;

    /**
     * Tab index from the fragment arguments, set in initView. It is passed to the adapter, the
     * load request adds 1 to it, and item taps act only when it is 0.
     */
    private int mPosition;
    
    @Override
    public void doBusiness() {
        // First load: isRefresh is still false, so the HUD is shown and a failure becomes an
        // inline row. Tab 0 requests 1, tab 1 requests 2.
        getPresenter().onLoadCouponData(mPosition+1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange://兑换
                String couponHexadecimalCode = inputEditText.getText().toString();
                // Blank input gets a toast and sends nothing; a successful bind reaches
                // onBindCouponSuccess, which refreshes the list.
                if (!StringUtils.isEmpty(couponHexadecimalCode)) {
                    getPresenter().onBindCouponData(couponHexadecimalCode);
                } else {
                    ToastUtils.showLong(getString(R.string.please_input_coupon));
                }
                break;

        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initDetailsLoadingDialog();
        mPosition = getArguments().getInt("mPosition");
        mCouponRlv = view.findViewById(R.id.rlv_coupon);
        // The exchange input box is hidden on this list.
        view.findViewById(R.id.ll_input_box).setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouponRlv.setLayoutManager(manager);
        mCouponRlv.setRefreshEnabled(true);
        // Load-more is enabled, but onLoadMore does nothing and each successful load calls
        // setNoMore(true), so the whole list comes from one request.
        mCouponRlv.setLoadMoreEnabled(true);
        mCouponRlv.setLoadingListener(this);
        mCouponRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 15 dp under the last adapter position only when the adapter reports more
                // than two items. With a count of 5 the view at position 4 gets the space; with a
                // count of 2 no view does.
                int count = parent.getAdapter().getItemCount();
                if (count > 2) {
                    if (parent.getChildAdapterPosition(view) == (count - 1))
                        outRect.bottom = SizeUtils.dp2px(15);
                }
            }
        });
        // Starts with no data; passing this fragment lets the adapter call reloadData.
        mCouponAdapter = new CouponAdapter(getActivity(), null, this, mPosition);

        mCouponRlv.setAdapter(mCouponAdapter);
        mCouponAdapter.setOnItemClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_coupon;
    }

    @NonNull
    @Override
    public CouponPresenter createPresenter() {
        return new CouponPresenter(getApp());
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (mPosition == 0) {
            if (mList == null) {
                return;
            }
            // The screen is left first, then the tapped item decides what opens next.
            getActivity().onBackPressed();

            // Adapter positions are one higher than list indices, because the list view puts a
            // header row first. mList stays null until a non-empty load succeeds, so a tap before
            // that is ignored.
            if (mList.get(position - 1).itemId == 0) {
                EventBus.getDefault().post(new ShowHomeTabEvent());
                return;
            }

            // Type 2 opens the hotel detail with itemId as a string, and type 3 opens
            // NonTicketActivity with the raw itemId. Any other type posts ShowHomeTabEvent, as
            // itemId 0 does.
            if (mList.get(position - 1).type == 2) {//HOTEL==2
                HotelDetailActivity.startActivity(getActivity(), "" + mList.get(position - 1).itemId, "", "");
            } else if (mList.get(position - 1).type == 3) {
                NonTicketActivity.startActivity(getActivity(), mList.get(position - 1).itemId);
            } else {
                EventBus.getDefault().post(new ShowHomeTabEvent());
            }
        }

    }

    @Override
    public void onCompleted(int requestCode) {
        dismissProgressHUD(requestCode);
        isRefresh = false;
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        dismissProgressHUD(requestCode);
        mCouponRlv.completeRefresh();
        // Only a failed first load with a requestCode other than 2 replaces the list with an error
        // row. A failed refresh, or a request with code 2, keeps the list and shows a toast.
        if (!isRefresh && requestCode != 2) {
            List<CouponModel> list = new ArrayList<>();
            CouponModel couponModel = new CouponModel();
            // The adapter gets one placeholder model carrying -222 in reducedPrice and the error
            // message in reason.
            couponModel.reducedPrice = -222;//服务器数据异常字段
            couponModel.reason = e.getMessage();
            list.add(couponModel);
            mCouponAdapter.setDatas(list);
        } else {
            ToastUtils.showShort(e.getMessage());
        }
        isRefresh = false;
    }

    @Override
    public void showProgress(int requestCode) {
        if (!isRefresh) {
            showProgressHUD(requestCode);
        }
    }

    @Override
    public void onLoadCouponSuccess(List<CouponModel> data) {
        mCouponRlv.completeRefresh();
        if (isRefresh) {
            // Refresh analytics get the activity name and the item count, 0 for null data.
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), data == null ? 0 : data.size());
        }
        if (data != null && data.size() != 0) {
            mList = new ArrayList<>();
            mList.addAll(data);
            mCouponAdapter.setDatas(data);
            // All coupons arrive at once, so the footer is told there is no more to load.
            mCouponRlv.setNoMore(true);
        } else {
            // An empty result shows the no-coupon view; mList keeps any earlier data.
            loadShowCustomView(R.drawable.mycoupon_nodata_discount, "暂无优惠券");
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Set before the request so the callbacks that follow treat it as a refresh.
        isRefresh = true;
        getPresenter().onLoadCouponData(mPosition+1);
    }

    @Override
    public void onBindCouponSuccess() {
        // Reloads without the HUD, then clears the input if one is bound.
        onRefresh();
        if (inputEditText != null) {
            inputEditText.setText("");
            inputEditText.clearFocus();
        }
    }

    @Override
    public void reloadData() {
        mCouponRlv.setRefreshing(true);
    }
}
