/*
 * Shows a member's rights from a MemberRightBean passed in through the intent: a grid of base
 * rights, an optional grid of brand rights, an optional list of special rights and a label for the
 * user's member level. startActivity parcels the bean under "SHOW_DATA", and initData reads it
 * back. initView builds the lists and then calls setMemberInfo and setSpecialHotelRights, which
 * use the views it found. No presenter is created, so the task callbacks are empty and the close
 * button only finishes the screen.
 */
package com.beldavik.module.explore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.db.UserCenter;
import com.beldavik.model.MemberRightBean;
import com.beldavik.module.explore.adapter.HotelSpecialRightsAdapter;
import com.beldavik.module.explore.adapter.HotelUserRightListAdapter;

import java.util.List;

/**
 * 酒店
 */
public class HotelUserRightsActivity extends MvpBaseActivity {

    /**
     * Set in initData and dereferenced directly by initView and setSpecialHotelRights, so the
     * extra must be present.
     */
    private MemberRightBean mMemberData;

    private TextView mSpecialRightsTv;

    private TextView mVip;

    /**
     * Special rights list, made visible by setSpecialHotelRights only when specialRights has
     * entries.
     */
    private RecyclerView mSpecialRightsRv;

    /**
     * 会员权益类
     *
     * @param activity
     * @param data
     */
    public static void startActivity(Context activity, MemberRightBean data) {
        Intent intent = new Intent(activity, HotelUserRightsActivity.class);
        Bundle bundle = new Bundle();
        // Written under the same "SHOW_DATA" key that initData reads back.
        bundle.putParcelable("SHOW_DATA", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    public int bindLayout() {
        return R.layout.dialog_hotel_user_rights;
    }


    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // This screen has no presenter; all its data comes from the intent and UserCenter.
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        mMemberData = bundle.getParcelable("SHOW_DATA");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        findViewById(R.id.ic_close).setOnClickListener(this);
        mSpecialRightsTv = findViewById(R.id.tv_special_rights_title);
        mSpecialRightsRv = findViewById(R.id.rv_special_rights);

        TextView mFlowerRightTv = findViewById(R.id.tv_flower_right);
        mVip = findViewById(R.id.vip_level);
        RecyclerView noPurchaseRightRv = findViewById(R.id.rights_list); //基础会员权益
        RecyclerView specialRightsRv = findViewById(R.id.rv_brand_rights); //品牌会员权益
        // Both grids use five spans, laying out rights five per row and flowing downward.
        specialRightsRv.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        noPurchaseRightRv.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        HotelUserRightListAdapter adapter = new HotelUserRightListAdapter(this);
        noPurchaseRightRv.setAdapter(adapter);
        // Base rights are bound unconditionally, whereas the brand and special sections are hidden
        // when their lists are null or empty.
        adapter.setRightDatas(mMemberData.baseRights);

        List<MemberRightBean.VipRight> brandRights = mMemberData.brandrights;
        // A null or empty brand list hides both the grid and its heading. Otherwise a separate
        // adapter instance gives the brand grid its own data apart from the base grid.
        if (brandRights == null || brandRights.size() == 0) {
            specialRightsRv.setVisibility(View.GONE);
            mFlowerRightTv.setVisibility(View.GONE);
        } else {
            mFlowerRightTv.setVisibility(View.VISIBLE);
            specialRightsRv.setVisibility(View.VISIBLE);
            HotelUserRightListAdapter specialRightsAdapter = new HotelUserRightListAdapter(this);

            specialRightsRv.setAdapter(specialRightsAdapter);
            specialRightsAdapter.setRightDatas(mMemberData.brandrights);
        }
        // Both calls come after the views they use have been looked up above.
        setMemberInfo();
        setSpecialHotelRights();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View v) {

        switch (v.getId()) {

            // Only the close button is handled; clicks from other views fall through.
            case R.id.ic_close: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onCompleted(int taskId) {

    }

    @Override
    public void onError(Throwable e, int taskId) {

    }

    @Override
    public void showProgress(int progress) {

    }

    private void setMemberInfo() {
        Context mContext = HotelUserRightsActivity.this;
        // The level comes from UserCenter, not from the bean. Values 1 to 6 each set a label and
        // color, and any other value leaves mVip as the layout defines it.
        int infoLevel = UserCenter.getInstance(mContext).getUserInfoLevel();
        switch (infoLevel) {
            case 1:
                mVip.setText("金卡会员");
                mVip.setTextColor(ContextCompat.getColor(mContext, R.color.cFF997F4C));
                break;
            case 2:
                mVip.setText("白金会员");
                mVip.setTextColor(ContextCompat.getColor(mContext, R.color.cFF995C3D));
                break;
            case 3:
                mVip.setText("钻石会员");
                mVip.setTextColor(ContextCompat.getColor(mContext, R.color.cFF1F5C99));
                break;
            case 4:
                mVip.setText("黑金会员");
                mVip.setTextColor(ContextCompat.getColor(mContext, R.color.cFF99723D));
                break;
            case 5:
                mVip.setText("紫金会员");
                mVip.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8E5C99));
                break;
            case 6:
                mVip.setText("普卡会员");
                mVip.setTextColor(ContextCompat.getColor(mContext, R.color.cFF465E8C));
                break;
        }
    }

    private void setSpecialHotelRights() {
        List<MemberRightBean.VipRight> noHotelRights = mMemberData.specialRights;
        // Same null-or-empty check as the brand section; the layout manager is only attached when
        // the list is shown.
        if (noHotelRights == null || noHotelRights.size() <= 0) {
            mSpecialRightsRv.setVisibility(View.GONE);
            mSpecialRightsTv.setVisibility(View.GONE);
        } else {
            mSpecialRightsRv.setVisibility(View.VISIBLE);
            mSpecialRightsTv.setVisibility(View.VISIBLE);
            mSpecialRightsRv.setLayoutManager(new LinearLayoutManager(this));
            HotelSpecialRightsAdapter mSpecialAdapter = new HotelSpecialRightsAdapter();
            mSpecialRightsRv.setAdapter(mSpecialAdapter);
            mSpecialAdapter.setDataList(mMemberData.specialRights);
        }
    }
}
