/*
 * Shows the list of rights for one VIP level, grouped under sticky headers, and can jump to one
 * chosen right. getFragment stores the level in the arguments, and initData reads it back.
 * initView looks up the recycler view and then wires the adapter and the header decoration.
 * doBusiness asks VipCenterPresenter for that level's rights, and onGetVipRightsDetail fills the
 * adapter. If setRightsId was called beforehand, it then scrolls to the matching row once and
 * clears the target.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.model.member.VipCardRightBean;
import com.beldavik.module.member.adapter.VipRightsDetailAdapter;
import com.beldavik.module.member.presenter.VipCenterPresenter;
import com.beldavik.module.member.view.IVipCenterView;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.NormalDecoration;
import com.beldavik.view.UIsUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * * class desc: 会员详情
 * <p>
 *
 */

public class VipRightsDetailFragment extends MvpBaseFragment<IVipCenterView, VipCenterPresenter> implements IVipCenterView {

    /**
     * Level sent to the presenter. It is read from the "LEVEL" argument and falls back to 1 when
     * that key is absent.
     */
    private int mLevel;
    /**
     * Sentinel for mRightsId meaning there is no row to scroll to.
     */
    public static final int DEFALUT_RIGHTS=-1;

    /**
     * Id of the right to bring into view when data arrives. A match resets it to the sentinel, so
     * the jump happens only on the first load that contains it.
     */
    private int mRightsId=DEFALUT_RIGHTS;
    private SuperRecyclerView mRecyclerView;
    private VipRightsDetailAdapter mVipRightsDetailAdapter;

    /**
     * The "LEVEL" key must match the one initData reads, or every level falls back to 1.
     */
    public static VipRightsDetailFragment getFragment(int level) {
        VipRightsDetailFragment vipRightsDetailFragment = new VipRightsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("LEVEL", level);
        vipRightsDetailFragment.setArguments(bundle);
        return vipRightsDetailFragment;
    }
    private void initView(){
        mRecyclerView = findView(R.id.recyclerview);
    }

    @Override
    public void initData( Bundle bundle) {
        mLevel = bundle.getInt("LEVEL", 1);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Must run before setListener, which dereferences mRecyclerView.
        initView();
        setListener();
    }

    /**
     * Despite its name, this sets up the list: a vertical layout, the adapter, and the header
     * decoration.
     */
    private void setListener(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mVipRightsDetailAdapter = new VipRightsDetailAdapter(getContext());
        mRecyclerView.setAdapter(mVipRightsDetailAdapter);
        // The decoration gets each header title from the adapter by position, so the grouping
        // follows the adapter's data.
        NormalDecoration mDecoration = new NormalDecoration() {
            @Override
            public String getExactHeaderName(int position) {
                return mVipRightsDetailAdapter.getHeaderName(position);
            }
        };
        mDecoration.setHeaderContentColor(ContextCompat.getColor(getContext(),R.color.cFFF3F3F3));
        mDecoration.setTextColor(ContextCompat.getColor(getContext(), R.color.black_level_three));
        mDecoration.setTextPaddingLeft(SizeUtils.dp2px(17));
        mDecoration.setHeaderHeight(SizeUtils.dp2px(41));
        mDecoration.setTextSize(UIsUtils.dipToPx(12));
        mDecoration.setTextBold();
        mRecyclerView.addItemDecoration(mDecoration);
    }

    /**
     * Only takes effect if set before onGetVipRightsDetail runs. An id that is not in the data
     * scrolls to position 0.
     */
    public void setRightsId(int id){
        this.mRightsId = id;
    }

    private void resetRightsId(){
        this.mRightsId = DEFALUT_RIGHTS;
    }

    /**
     * Returns the index of the first item whose id equals mRightsId and clears the target on a
     * match. Example: ids [3, 7, 9] with target 7 gives 1. It returns 0 when no target is set or
     * nothing matches, and in the no-match case the target stays set for a later load.
     */
    private int scrollByRightsId(List<VipCardRightBean> data) {
        if (mRightsId==DEFALUT_RIGHTS){

            return 0;
        }
        for (int i=0;i<data.size();i++){
            if (data.get(i).getId()==mRightsId){
                resetRightsId();
                return i;
            }
        }
        return 0;
    }
    @Override
    public void doBusiness() {
        // The result arrives in onGetVipRightsDetail, or failures in onError.
        getPresenter().getVipLevelRightsDetail(mLevel);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_vip_rights_detail;
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onCompleted(int type) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int type) {
        loadError(e);
    }

    @NonNull
    @Override
    public VipCenterPresenter createPresenter() {
        return new VipCenterPresenter(getActivity());
    }

    @Override
    public void onGetUserBaseInfo(UserBaseInfoBean beans) {

    }

    @Override
    public void onGetVipCards(List<VipCardBean> card, long serverTime) {

    }

    @Override
    public void onGetVipRightsDetail(List<VipCardRightBean> data) {
        // A null or empty list is ignored, so the adapter keeps whatever it showed before.
        if (data!=null&&data.size()>0){
            mVipRightsDetailAdapter.setData(data);
            // Skips scrolling entirely when no target is set, leaving the list at its current
            // position.
            if (mRightsId!=DEFALUT_RIGHTS){
                mRecyclerView.scrollToPosition(scrollByRightsId(data));
            }
        }

    }

    @Override
    public void onGetMemberGrowDetailData(List<MemberGrowBean> data) {

    }

    @Override
    public void onGetMemberProcDetailData(List<MemberProcLevelBean> data) {

    }

    @Override
    public void onGetAttachments(Map<String, String> attachments) {

    }

    @Override
    public void onSuccessReceiveUpgradeGift(int id, int level) {

    }

    @Override
    public void onWidgetClick(View v) {

    }
}
