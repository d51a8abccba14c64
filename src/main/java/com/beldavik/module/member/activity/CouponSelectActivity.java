/*
 * Single-list coupon picker started with startActivityForResult, plus a row for choosing no
 * coupon. initData reads the coupons, the preselected id and the request code; initView builds the
 * list with spacing decorations and wires two ways to finish. Tapping a coupon returns its id from
 * the adapter. The no-coupon row either clears a preselected "no coupon" state or returns
 * NOT_USE_COUPON. Both exits go through setSelectResult, which finishes with the request code as
 * result code.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.member.adapter.CouponSelectAdapter;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;

/**
 * @Des 我的 - 优惠券
 */
public class CouponSelectActivity extends MvpBaseActivity implements SuperBaseAdapter.OnItemClickListener {
    private SuperRecyclerView mRecyclerview;
    private String mDefaultSelect;
    private ArrayList<CouponModel> mCouponModels;
    /**
     * Sentinel id meaning no coupon should be applied; returned from the no-coupon row.
     */
    public static final String NOT_USE_COUPON = "-2";
    /**
     * Sentinel id assigned to mDefaultSelect when the no-coupon choice is toggled off.
     */
    public static final String USE_COUPON = "0";
    private CouponSelectAdapter mCouponSelectAdapter;
    /**
     * Read from the bundle and echoed back as the result code in setSelectResult.
     */
    private int mRequestCode;
    private CheckBox mCheckBox;

    /**
     * The caller receives the id under "SELECT_COUPON" and a result code equal to its own request
     * code.
     */
    private void setSelectResult(String couponId) {
        Intent intent = new Intent();
        intent.putExtra("SELECT_COUPON", couponId);
        setResult(mRequestCode, intent);
        finish();
    }

    public static void startActivityForResult(Activity context, ArrayList<CouponModel> couponModels, String defaultSelect, int requestCode) {
        Intent intent = new Intent(context, CouponSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("COUPON_MODELS", couponModels);
        bundle.putString("SELECT_COUPON", defaultSelect);
        bundle.putInt("COUPON_REQUEST", requestCode);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle bundle) {
        mCouponModels = (ArrayList<CouponModel>) bundle.getSerializable("COUPON_MODELS");
        mDefaultSelect = bundle.getString("SELECT_COUPON");
        mRequestCode = bundle.getInt("COUPON_REQUEST");
    }

    @Override
    public void initView(Bundle bundle, View view) {
        titleBar.setCenterTextView(getString(R.string.choose_coupon));
        mRecyclerview = (SuperRecyclerView) findView(R.id.recyclerview);
        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,@NonNull View view,@NonNull RecyclerView parent,@NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5dp above the first item and 5dp below the last; with a single item only
                // the top gap applies because of the else branch.
                int dataSize = parent.getAdapter().getItemCount();
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.top = SizeUtils.dp2px(5);
                } else if (parent.getChildAdapterPosition(view) == dataSize-1){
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
        // Tapping the no-coupon row when it is already the preselected choice only unchecks it and
        // switches mDefaultSelect to USE_COUPON, leaving the screen open; in any other state it
        // returns NOT_USE_COUPON and finishes.
        findView(R.id.rl_no_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (NOT_USE_COUPON.equals(mDefaultSelect)) {
                    mCheckBox.setBackgroundResource(R.drawable.ic_chose_disable);
                    mDefaultSelect = USE_COUPON;
                } else {
                    setSelectResult(NOT_USE_COUPON);
                }
                // Reports the click to the Sensors analytics SDK after the selection logic has
                // run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // Offsets from both decorations add up: with 3 or more items the last one gets 5dp from
        // the first decoration plus 15dp here, 20dp in total; with 2 or fewer it gets only 5dp.
        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dataSize = parent.getAdapter().getItemCount();

                if (dataSize > 2 && parent.getChildAdapterPosition(view) == dataSize-1) {
                    outRect.bottom = SizeUtils.dp2px(15);
                }
            }
        });
        // The adapter is built with the preselected id as it stands here, before any no-coupon
        // toggle changes the field.
        mCouponSelectAdapter = new CouponSelectAdapter(this, mCouponModels, mDefaultSelect);
        mCouponSelectAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mCouponSelectAdapter);

        // The list is fixed to the coupons passed in, so pull-to-refresh and load-more are turned
        // off.
        mRecyclerview.setRefreshEnabled(false);
        mRecyclerview.setLoadMoreEnabled(false);

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(Throwable throwable, int type) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_coupon_select;
    }

    @Override
    public void doBusiness() {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter maps the clicked position to a coupon id, which is returned to the caller
        // before the screen closes.
        setSelectResult(mCouponSelectAdapter.getSelectedCouponId(position));
    }
}
