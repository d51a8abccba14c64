/*
 * Lets the user pick a coupon from a list handed in through newInstance, either the usable list
 * (isUser true) or the unusable one. No network or presenter is involved. The coupons, the
 * preselected coupon id and the flag come from the arguments, which initData reads under the same
 * keys newInstance writes. doBusiness builds the adapter, and initView sets up the list and the
 * "no coupon" row. Choices go back only when the host is CouponMultipleTagSelectActivity, through
 * setSelectResult with either the adapter's coupon id or NOT_USE_COUPON.
 */
package com.beldavik.module.member.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.member.activity.CouponMultipleTagSelectActivity;
import com.beldavik.module.member.adapter.CouponSelectAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;

public class CouponSelectFragment extends MvpBaseFragment implements SuperBaseAdapter.OnItemClickListener {

    private SuperRecyclerView mRecyclerview;
    private ArrayList<CouponModel> mCouponModels;
    private CouponSelectAdapter mCouponSelectAdapter;
    /**
     * Coupon id selected on entry. NOT_USE_COUPON marks that no coupon is chosen, and the "no
     * coupon" row can switch it to USE_COUPON.
     */
    private String mDefaultSelect;
    private RelativeLayout mNoCouponRl;
    private CheckBox mCheckBox;
    /**
     * True for the usable list. It picks the empty text, shows the "no coupon" row and enables
     * item selection.
     */
    private boolean isUser;

    public static final String NOT_USE_COUPON = "-2";
    public static final String USE_COUPON = "0";
    
    @Override
    public void doBusiness() {
        // With null or empty data no adapter is created, so mCouponSelectAdapter stays null and
        // only the empty view shows.
        if (mCouponModels == null || mCouponModels.isEmpty()) {
            if (isUser) {
                loadShowCustomView(R.drawable.mycoupon_nodata_discount, "暂无可用优惠券");
            } else {
                loadShowCustomView(R.drawable.mycoupon_nodata_discount, "暂无不可用优惠券");
            }
        } else {
            mCouponSelectAdapter = new CouponSelectAdapter(getActivity(), mCouponModels, mDefaultSelect, isUser);
            mCouponSelectAdapter.setOnItemClickListener(CouponSelectFragment.this);
            mRecyclerview.setAdapter(mCouponSelectAdapter);
            // All data is local, so refresh is off and the footer reports no more at once.
            mRecyclerview.setRefreshEnabled(false);
            mRecyclerview.setLoadMoreEnabled(true);
            mRecyclerview.setNoMore(true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the same three keys newInstance stores; the list is cast back unchecked.
        mCouponModels = (ArrayList<CouponModel>) savedInstanceState.getSerializable("COUPON_MODELS");
        mDefaultSelect = savedInstanceState.getString("SELECT_COUPON");
        isUser = savedInstanceState.getBoolean("SELECT_COUPON_USER");
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecyclerview = (SuperRecyclerView) findView(R.id.recyclerview);
        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int count = parent.getAdapter().getItemCount();
                // The first item gets 5 dp on top and the last item 5 dp below. With a single item
                // only the top space applies, because of the else-if.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = SizeUtils.dp2px(5);
                } else if (parent.getChildAdapterPosition(view) == (count - 1)) {
                    outRect.bottom = SizeUtils.dp2px(5);
                }
            }
        });
        mCheckBox = (CheckBox) findView(R.id.coupon_check);
        if (NOT_USE_COUPON.equals(mDefaultSelect)) {
            mCheckBox.setBackgroundResource(R.drawable.ic_chose);
        } else {
            mCheckBox.setBackgroundResource(R.drawable.ic_chose_disable);
        }
        mNoCouponRl = (RelativeLayout) findView(R.id.rl_no_coupon);
        mNoCouponRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不使用优惠券
                if (NOT_USE_COUPON.equals(mDefaultSelect)) {
                    mCheckBox.setBackgroundResource(R.drawable.ic_chose_disable);
                    mDefaultSelect = USE_COUPON;
                } else {
                    if (getActivity() instanceof CouponMultipleTagSelectActivity) {
                        ((CouponMultipleTagSelectActivity) getActivity()).setSelectResult(NOT_USE_COUPON);
                    }
                    //埋点
                    SensorsUtils.appClick("选择优惠券列表页","选择不使用优惠券");
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);

        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int count = parent.getAdapter().getItemCount();
                // Both decorations add up. In a list of 5 the last item gets 5 dp plus 15 dp, 20
                // dp below it; in a list of 2 it gets only 5 dp.
                if (count > 2) {
                    if (parent.getChildAdapterPosition(view) == (count - 1))
                        outRect.bottom = SizeUtils.dp2px(15);
                }
            }
        });
        // The "no coupon" row is offered only on the usable list.
        if (isUser) {
            mNoCouponRl.setVisibility(View.VISIBLE);
        } else {
            mNoCouponRl.setVisibility(View.GONE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_coupon_select;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // There is no presenter, so the request callbacks below are left empty.
        return null;
    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Only the usable list reports a choice; the adapter turns the clicked position into the
        // coupon id sent to the host.
        if (getActivity() instanceof CouponMultipleTagSelectActivity && isUser) {
            ((CouponMultipleTagSelectActivity) getActivity()).setSelectResult(mCouponSelectAdapter.getSelectedCouponId(position));
            //埋点
            SensorsUtils.appClick("选择优惠券列表页","选择优惠券");
        }
    }

    /**
     * Packs the coupons, the currently selected coupon id and the usable flag into the arguments
     * that initData reads back.
     */
    public static CouponSelectFragment newInstance(ArrayList<CouponModel> couponModels, String couponId, boolean isUser) {
        CouponSelectFragment fragment = new CouponSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("COUPON_MODELS", couponModels);
        bundle.putString("SELECT_COUPON", couponId);
        bundle.putBoolean("SELECT_COUPON_USER", isUser);
        fragment.setArguments(bundle);
        return fragment;
    }
}
