/*
 * Shows the member's own hotel or play comments as a paged list inside MyCommentActivity, with an
 * edit mode for selecting and deleting them. The presenter fetches pages of mPs items, using the
 * adapter's last hotel and play ids as offsets. Its callbacks getMemberData, onError, showProgress
 * and onCompleted fill the adapter and switch it between normal, empty and network-error states.
 * The flags isLoadMore and isReload tell those callbacks whether to append, replace or show
 * full-screen loading, and they are cleared when a request finishes. The unreviewed-order count
 * and the activity's right-hand button are kept in step with the list.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.event.CommentDetailDeleteEvent;
import com.beldavik.module.hotel.adapter.MemberCommentAdapter;
import com.beldavik.module.hotel.presenter.HouseCommentPresenter;
import com.beldavik.module.hotel.view.IHouseCommentView;
import com.beldavik.module.member.activity.MyCommentActivity;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentFragment extends MvpBaseFragment<IHouseCommentView, HouseCommentPresenter> implements IHouseCommentView, SuperRecyclerView2.LoadingListener, ScrollableHelper.ScrollableContainer {
    /**
     * Argument key under which newInstance stores the comment type that initData reads back.
     */
    private static final String COMMENT_TYPE = "COMMENT_TYPE";
    public static final int TYPE_HOTEL = 2; //酒店
    public static final int TYPE_PLAY = 3; //玩乐

    private int mCurrentType;
    private SuperRecyclerView2 mRecycleView;
    private MemberCommentAdapter mMemberCommentAdapter;
    /**
     * True while edit mode is on, meaning the adapter shows selection checkboxes; it is pushed to
     * the activity whenever this page becomes visible.
     */
    private boolean isComplete;

    private boolean isLoadMore;
    /**
     * Set by the adapter's reload callback so getMemberData replaces the list instead of
     * appending, and so showProgress skips full-screen loading.
     */
    private boolean isReload;
    /**
     * Page size sent as ps; a page holding fewer items than this marks the end of the list.
     */
    private int mPs = 5;
    /**
     * Whether real comments are shown, used to restore the activity's right button when this page
     * becomes visible.
     */
    private boolean isData = false;
    private int mWaitCommentNum;//未评价订单数

    public static MyCommentFragment newInstance(int currentType){
        MyCommentFragment myCommentFragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COMMENT_TYPE,currentType);
        myCommentFragment.setArguments(bundle);
        return myCommentFragment;
    }

    @NonNull
    @Override
    public HouseCommentPresenter createPresenter() {
        return new HouseCommentPresenter(getActivity());
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_super_recyclerview_2;
    }

    @Override
    public void initView(Bundle state, View rootView) {
        // Registered here and unregistered in onDestroy, so deleteFromOrderNo receives
        // CommentDetailDeleteEvent for as long as the fragment exists.
        EventBusUtils.register(this);

        initDetailsLoadingDialog();
        mRecycleView = ((SuperRecyclerView2) findView(R.id.super_recycle_view));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setLoadMoreEnabled(true);
        mRecycleView.setLoadingListener(this);
        mMemberCommentAdapter = new MemberCommentAdapter(getContext());
        mMemberCommentAdapter.setType(2);
        mRecycleView.setAdapter(mMemberCommentAdapter);
        // The adapter's reload action sends the same request, but its result replaces the list
        // because isReload is set first.
        mMemberCommentAdapter.setReloadListener(() -> {
            isReload = true;
            getPresenter().getMyCommentDataV2(getRequestMap());
        });
    }

    @Override
    public void onGetLayout(LayoutInfoModel layoutInfoModel) {

    }

    @Override
    public void onWidgetClick(View paramView) {

    }

    @Override
    public View getScrollableView() {
        return mRecycleView;
    }


    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Turning edit mode off also clears any selection, so the next edit session starts with
     * nothing checked.
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
        mMemberCommentAdapter.setCheckVisible(isComplete);
        if (!isComplete){
            mMemberCommentAdapter.setSelectedAllClear();
        }
    }

    public String getSelectedItem(){
        return mMemberCommentAdapter.getSelectedItem();
    }

    @Override
    public void doBusiness() {
        getPresenter().getMyCommentDataV2(getRequestMap());
    }

    @Override
    public void onError(Throwable e, int flag) {
        // Flag 2 marks requests shown with a progress HUD, so a failure there only dismisses the
        // HUD and shows a toast. List requests instead end loading and, unless a later page
        // failed, replace the list with one row whose productName carries the error message in the
        // network-error state. A failed load-more keeps the loaded items and leaves load-more on
        // so it can be retried.
        if (flag == 2) {
            dismissProgressHUD(flag);
            ToastUtils.showShort(e.getMessage());
        } else {
            loadComplete();
            if (!isLoadMore) {
                setTvRightVisible(View.GONE);
                mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.NETWORK_ERROR);
                List<CommentDataBean> dataBeans = new ArrayList<>();
                CommentDataBean bean = new CommentDataBean();
                bean.productName = e.getMessage();
                dataBeans.add(bean);
                mMemberCommentAdapter.setData(dataBeans);
            }
            mRecycleView.setNoMore(false);
        }
        isLoadMore = false;
        isReload = false;
    }

    @Override
    public void onCompleted(int flag) {
        isLoadMore = false;
        isReload = false;
        loadComplete();
        dismissProgressHUD(flag);
    }

    @Override
    public void showProgress(int flag) {
        // Full-screen loading is shown only for the first list load; load-more and reload show
        // none.
        if (flag == 2) {
            showProgressHUD(flag);
        } else if (!isLoadMore && !isReload) {
            loading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        getPresenter().getMyCommentDataV2(getRequestMap());
    }

    @Override
    public void getMemberData(HouseCommentModel model, int type) {
        // A null model, or an empty page on a first load or reload, shows one placeholder bean in
        // the EMPTY_DATA state and hides the right button. Otherwise items are appended, or
        // replace the list on reload, and an empty load-more page also takes this branch. With mPs
        // 5, a page of 5 keeps load-more open, while a page of 3 sets no-more.
        mRecycleView.completeRefresh();
        mRecycleView.completeLoadMore();
        initUnCommentNum(model);
        if (model != null && (!model.getData().isEmpty() || isLoadMore)) {
            isData = true;
            setTvRightVisible(View.VISIBLE);
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.NORMAL_DATA);
            if (isReload) {
                mMemberCommentAdapter.setData(model.getData());
            } else {
                mMemberCommentAdapter.addDatas(model.getData());
            }
            mRecycleView.setNoMore(model.getData().size() >= mPs ? false : true);
        } else {
            List<CommentDataBean> dataBeans = new ArrayList<>();
            dataBeans.add(new CommentDataBean());
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.EMPTY_DATA);
            mMemberCommentAdapter.setData(dataBeans);
            setTvRightVisible(View.GONE);
            mRecycleView.hideNoMore();
        }
    }

    public void deleteComment(String tags) {
        // Hotel and play comments are deleted through different presenter calls; any type other
        // than TYPE_HOTEL goes to the play call.
        if (mCurrentType == TYPE_HOTEL) {
            getPresenter().deleteHotelCommentData(tags);
        } else {
            getPresenter().deletePlayCommentData(tags);
        }
    }

    @Override
    public void getDeleteStatus(int status) {
        // The status returned by a delete becomes the new unreviewed count. When the last item is
        // gone, the activity's right-button action runs and the button is hidden. isData is
        // cleared so that returning to this page keeps the button hidden.
        setUnCommentNum(status);
        mMemberCommentAdapter.removeNotify();
        if (mMemberCommentAdapter.isEmpty()) {
            if (getActivity() == null) return;
            isData = false;
            ((MyCommentActivity) getActivity()).rightBtnClick();
            ((MyCommentActivity) getActivity()).setTvRightVisible(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible, it pushes its own edit state and data presence to
        // the activity's edit state and right button.
        if (isVisibleToUser && getActivity() instanceof MyCommentActivity) {
            ((MyCommentActivity) getActivity()).setEditState(isComplete);
            ((MyCommentActivity) getActivity()).setTvRightVisible(isData ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新未评价订单数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFromOrderNo(CommentDetailDeleteEvent event) {
        // A deletion from a detail screen arrives by order number; the adapter drops the matching
        // items, and the event carries the new unreviewed count.
        if (event != null) {
            setUnCommentNum(event.num);
            mMemberCommentAdapter.removeFromOrderNo(event.orderNo);
            if (mMemberCommentAdapter.isEmpty()) {
                if (getActivity() == null) return;
                isData = false;
                ((MyCommentActivity) getActivity()).setTvRightVisible(View.GONE);
            }
        }
    }

    private Map<String, Object> getRequestMap() {
        // Both hotel and tour offsets are always sent, taken from the last hotel and play ids the
        // adapter holds, together with the type and page size.
        Map<String, Object> params = new HashMap<>();
        params.put("commentType", mCurrentType);
        params.put("hotelOffset", mMemberCommentAdapter.getLastHotelCid());
        params.put("tourOffset", mMemberCommentAdapter.getLastPlayCid());
        params.put("ps", mPs);
        return params;
    }

    private void setTvRightVisible(int visible) {
        // Only the hotel page ever changes the right button through this helper.
        if (getActivity() instanceof MyCommentActivity && TYPE_HOTEL == mCurrentType) {
            ((MyCommentActivity) getActivity()).setTvRightVisible(visible);
        }
    }

    /**
     * 赋值未评价的订单数量
     */
    private void setUnCommentNum(int num) {
        mWaitCommentNum = num;
        if (getActivity() instanceof MyCommentActivity) {
            ((MyCommentActivity) getActivity()).setUnCommentNum(num);
        }
    }

    private void initUnCommentNum(HouseCommentModel houseCommentModel) {
        // The count only rises here. With 4 stored and a page reporting waitCount 2, 4 is kept,
        // while 6 would replace it. Deletions lower it through setUnCommentNum. The result is
        // pushed to the activity even when the model is null.
        if(houseCommentModel!=null){
            int waitCount = houseCommentModel.getAttachments().waitCount;
            if(waitCount>mWaitCommentNum){
                mWaitCommentNum = waitCount;
            }
        }
        setUnCommentNum(mWaitCommentNum);
    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the type stored by newInstance; deleteComment, getRequestMap and setTvRightVisible
        // all depend on it.
        mCurrentType = bundle.getInt(COMMENT_TYPE);
    }
}
