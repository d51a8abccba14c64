/*
 * Shows one paged list of relation entries, for either the signed-in user or another user, and
 * lets each row's follow button be toggled. The arguments decide whether the list is the user's
 * own (isOwer), whose it is (userId) and which list it is (mPosition). loadRelationList turns
 * these into request parameters with a page size of 20 and the last item's incId as startId. The
 * first page replaces the adapter data and chooses between the list and an empty or error panel;
 * later pages are appended. The first page is requested again on every resume, on pull-to-refresh
 * and whenever a FollowedClickRefreshEvent arrives on the event bus.
 */
package com.beldavik.module.member.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.UserRelationBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.adapter.CouponAdapter;
import com.beldavik.module.member.adapter.InteractionFriendListAdapter;
import com.beldavik.module.member.event.FollowedClickRefreshEvent;
import com.beldavik.module.member.presenter.InteractionFriendListPresenter;
import com.beldavik.module.member.view.IInteractionFriendListView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionFriendListFragment extends MvpBaseFragment<IInteractionFriendListView, InteractionFriendListPresenter> implements
        IInteractionFriendListView, SuperRecyclerView.LoadingListener, SuperBaseAdapter.OnItemClickListener, CouponAdapter.IReloadDataListener {

    /**
     * The adapter is built on this list at creation; later data reaches the adapter through
     * setDatas.
     */
    List relationList=new ArrayList<>();

    private TextView loadNoDataTv, loadNoData_look;
    private RelativeLayout relativeLayout;
    private InteractionFriendListAdapter mCouponAdapter;
    /**
     * Picks the list: 0 sends type 1 and any other value sends type 2. The empty-state texts check
     * for 1.
     */
    private int mPosition;

    /**
     * Sent as ps and compared with each batch size, so a batch smaller than this ends paging.
     */
    private int pageSize = 20;//默认都是20

    /**
     * Set only by onRefresh and cleared in onCompleted or onError. It decides whether a first-page
     * reply is reported to analytics, so loads started from onResume are not reported.
     */
    private boolean isRefresh;

    private boolean isOwer = true;
    private long userId;//他人主页用户id

    /**
     * Paging cursor: the last item received. A new bean is stored here before each first-page
     * load. onLoadFirstRelationListData reads its incId before replacing it, to tell a reset
     * cursor (incId 0) from a real one.
     */
    private UserRelationBean lastUserRelationBean = new UserRelationBean();

    private SuperRecyclerView mCouponRlv;
    //关注相关操作
    private TextView currentGZTextView;


    /**
     * Stores the three values in the arguments bundle under the keys initData reads, so they are
     * kept when the fragment is recreated.
     */
    public static InteractionFriendListFragment newInstance(long userId,int mPosition,boolean isOwer) {
        InteractionFriendListFragment superRecyclerViewFragment = new InteractionFriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("USE_RELATION_USERID", userId);
        bundle.putInt("USE_RELATION_POS", mPosition);
        bundle.putBoolean("USE_RELATION_OWNEROROTHER", isOwer);
        superRecyclerViewFragment.setArguments(bundle);
        return superRecyclerViewFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_interaction_friendlist;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        Bundle bundle=getArguments();
        // Without arguments the defaults stay: position 0, userId 0 and isOwer true.
        if(bundle!=null){
            mPosition=bundle.getInt("USE_RELATION_POS");
            userId=bundle.getLong("USE_RELATION_USERID");
            isOwer=bundle.getBoolean("USE_RELATION_OWNEROROTHER");
        }

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Registered here and unregistered in onDestroy; the subscriber method at the end depends
        // on this registration.
        EventBusUtils.register(this);
        mCouponRlv =  view.findViewById(R.id.rlv_coupon);
        relativeLayout = view.findViewById(R.id.rl_error);
        loadNoData_look = view.findViewById(R.id.loadNoData_look);
        loadNoDataTv = view.findViewById(R.id.text1);
        // The look button and, after an error, the error panel both route clicks to onWidgetClick.
        loadNoData_look.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mCouponRlv.setLayoutManager(layoutManager);
        mCouponRlv.setLoadMoreEnabled(true);
        mCouponRlv.setLoadingListener(this);
        mCouponRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //item间距
                int itemCount = parent.getAdapter().getItemCount();
                int itemPosition = parent.getChildAdapterPosition(view);
                // Only the last item gets a 15dp bottom gap, and only when the adapter holds more
                // than two items.
                if (itemCount > 2 && itemPosition == itemCount - 1) {
                    outRect.bottom = SizeUtils.dp2px(15);
                }
            }
        });
        mCouponAdapter = new InteractionFriendListAdapter(getActivity(), null, relationList, mPosition);
        mCouponRlv.setAdapter(mCouponAdapter);
        mCouponAdapter.setOnItemClickListener(this);
        mCouponAdapter.setFollowedClickListener(new InteractionFriendListAdapter.OnFollowedClickListener() {
            @Override
            public void onFollowdClick(View view, long targetId) {//关注或取消
                SenCheUtils.appClickCustomize("好友列表_点击关注/取关");
                currentGZTextView = (TextView) view;

                // The cast needs an Integer tag. updateFollowState writes 1 or 2, so each click
                // sends the state set by the previous result.
                int gzType = (int) view.getTag();//1去关注  2取关

                handleFollowClick(targetId,gzType);
            }
        });
    }

    void loadRelationList(long inId){

        Map<String,String> mParams = new HashMap<>();

        // Any non-zero cursor is sent as startId; zero sends it empty.
        if(inId!=0){
            mParams.put("startId",String.valueOf(inId));
        }else{
            mParams.put("startId","");
        }

        mParams.put("ps",String.valueOf(pageSize));

        // Own lists go to getMyRelationList. Another user's list adds userId and goes to
        // getOtherRelationList. Both use the same type mapping.
        if(isOwer){
            if(mPosition==0){
                mParams.put("type", String.valueOf(1));
            }else{
                mParams.put("type", String.valueOf(2));
            }

            getPresenter().getMyRelationList(mParams);
        }else{
            mParams.put("userId", String.valueOf(userId));

            if(mPosition==0){
                mParams.put("type", String.valueOf(1));
            }else{
                mParams.put("type", String.valueOf(2));
            }

            getPresenter().getOtherRelationList(mParams);
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onLoadMore() {

        // Continues from the incId of the last received item and leaves isRefresh untouched.
        loadRelationList(lastUserRelationBean.incId);
    }

    @Override
    public void onRefresh() {

        isRefresh = true;

        lastUserRelationBean = new UserRelationBean();

        loadRelationList(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume resets the cursor and reloads the first page without setting isRefresh.
        // Returning to the screen therefore shows fresh data but is not reported as a refresh.
        lastUserRelationBean = new UserRelationBean();

        loadRelationList(0);
    }

    @Override
    public void onItemClick(View view, int position) {

        SenCheUtils.appClickCustomize("好友列表_点击查看个人资料");

        // Adapter positions are one ahead of mData, so position 1 reads the first item.
        long uid = mCouponAdapter.mData.get(position-1).userId;

        UserInfoDetailActivity.start(getActivity(),uid);

    }

    @Override
    public void onWidgetClick(View view) {

        switch (view.getId()){
            case R.id.loadNoData_look:
                // Posts the tab event with value 4, then finishes activities back to MainActivity.
                EventBus.getDefault().post(new ShowHomeTabEvent(4));
                ActivityUtils.finishToActivity(MainActivity.class,false);
                break;
            case R.id.rl_error:
                // Reached only after onError has attached the click listener to the error panel.
                reloadData();
                break;
        }
    }
    @Override
    public void onGetFollowed(String type) {
        // A null reply is ignored. "3.0" parses to 3, and a non-numeric reply is swallowed, which
        // leaves the button unchanged.
        if(type!=null){
            try {
                int result = (int) Double.valueOf(type).doubleValue();
                updateFollowState(result);
            }catch (NumberFormatException e){

            }
        }

    }
    void handleFollowClick(long uid,int type){
        //进行登录判断
        if (TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
            try{
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("login_entrance","相互关注列表页面");
                SensorsDataAPI.sharedInstance().track("registerButtonClick",jsonObject);
            }catch (JSONException e){
                e.printStackTrace();
            }
            LoginActivity.loginPage ="玩乐";
            LoginActivity.loginPage_sub ="相互关注列表页面";
            LoginActivity.startActivityToLogin(baseActivity);

            // Returning here keeps a logged-out click from sending a follow request.
            return;
        }

        //统一调用已登录后方法
        if(uid>0){
            // Ids of zero or below send nothing.
            getPresenter().getFollowed(uid,type);
        }

    }

    void updateFollowState(int type){

        // Types 2 and 3 both give the grey followed style with tag 2 and differ only in label.
        // Every other value restores the yellow follow style with tag 1.
        if (type == 2) { //关注
            currentGZTextView.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.selector_check));
            currentGZTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.c555555));
            currentGZTextView.setText("已关注");
            currentGZTextView.setTag(2);
        } else if (type == 3) {//相互关注
            currentGZTextView.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.selector_check));
            currentGZTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.c555555));
            currentGZTextView.setText("互相关注");
            currentGZTextView.setTag(2);
        } else {
            currentGZTextView.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.shape_ffcf00_corner_15));
            currentGZTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.cffffff));
            currentGZTextView.setText("+ 关注");
            currentGZTextView.setTag(1);
        }
    }

    @Override
    public void onLoadFirstRelationListData(List<UserRelationBean> userRelationBeans) {
        mCouponRlv.completeRefresh();
        mCouponRlv.completeLoadMore();
        // Only a reply that follows onRefresh is reported, with a null batch counted as 0.
        if (isRefresh) {
            int countResult = 0;
            if (userRelationBeans != null) {
                countResult = userRelationBeans.size();
            }
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), countResult);
        }
        if (userRelationBeans != null) {
            if (userRelationBeans.size() > 0) {
                relativeLayout.setVisibility(View.GONE);
                mCouponRlv.setVisibility(View.VISIBLE);
                // A batch shorter than pageSize ends paging. On a first page the cursor is still
                // the reset one, so the no-more footer gets empty text there and its normal text
                // on later pages. For example, 5 items after a refresh call
                // setNoMoreTextEmpty(true).
                if(userRelationBeans.size()<pageSize){
                    if (lastUserRelationBean.incId == 0) {
                        mCouponRlv.setNoMoreTextEmpty(true);
                    } else {
                        mCouponRlv.setNoMore(true);
                    }
                }
                // The cursor moves to the last item only after the check above, which needs the
                // old value.
                lastUserRelationBean = userRelationBeans.get(userRelationBeans.size() - 1);
            } else {
                mCouponRlv.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                // Own lists show the look button with a prompt, and another user's lists hide it.
                // mPosition 1 picks the first text of each pair.
                if(isOwer){
                    if(mPosition==1){
                        loadNoData_look.setVisibility(View.VISIBLE);
                        loadNoDataTv.setText("还木有人关注你哦\n去旅途频道看看吧");
                    }else{
                        loadNoData_look.setVisibility(View.VISIBLE);
                        loadNoDataTv.setText("你还木有关注的人哦\n去旅途频道看看吧");
                    }
                }else{
                    if(mPosition==1){
                        loadNoData_look.setVisibility(View.GONE);
                        loadNoDataTv.setText("关注一下，成为TA的第一个粉丝吧");
                    }else{
                        loadNoData_look.setVisibility(View.GONE);
                        loadNoDataTv.setText("TA还没有关注的人哦");
                    }
                }
            }
            // Replaces rather than appends, even for an empty list, so rows from an earlier load
            // are cleared.
            mCouponAdapter.setDatas(userRelationBeans);
        } else {
            // A null reply shows the same empty panel as an empty one and also turns off
            // load-more, but the adapter data is left as it was.
            mCouponRlv.setNoMore(true);
            mCouponRlv.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            if(isOwer){
                if(mPosition==1){
                    loadNoData_look.setVisibility(View.VISIBLE);
                    loadNoDataTv.setText("还木有人关注你哦\n去旅途频道看看吧");
                }else{
                    loadNoData_look.setVisibility(View.VISIBLE);
                    loadNoDataTv.setText("你还木有关注的人哦\n去旅途频道看看吧");
                }
            }else{
                if(mPosition==1){
                    loadNoData_look.setVisibility(View.GONE);
                    loadNoDataTv.setText("关注一下，成为TA的第一个粉丝吧");
                }else{
                    loadNoData_look.setVisibility(View.GONE);
                    loadNoDataTv.setText("TA还没有关注的人哦");
                }
            }
        }
    }

    @Override
    public void onLoadMoreRelationListData(List<UserRelationBean> userRelationBeans) {
        //停止上下拉
        mCouponRlv.completeRefresh();
        mCouponRlv.completeLoadMore();
        if (userRelationBeans != null) {
            // A batch shorter than pageSize ends paging; an empty batch keeps the cursor.
            if (userRelationBeans.size() < pageSize) {
                mCouponRlv.setNoMore(true);
            }
            if (userRelationBeans.size() > 0) {
                lastUserRelationBean = userRelationBeans.get(userRelationBeans.size() - 1);
            }
            // Appends to the adapter's own list and sets it back, so the adapter holds every page
            // loaded since the last first-page reply.
            List<UserRelationBean> datas = mCouponAdapter.getmData();
            datas.addAll(userRelationBeans);
            mCouponAdapter.setDatas(datas);
        } else {
            mCouponRlv.setNoMore(true);
        }
    }

    @Override
    public void showProgress(int showResId) {
    }

    @Override
    public void onCompleted(int showResId) {
        isRefresh = false;
    }

    @Override
    public void onError(Throwable e, int showResId) {
        isRefresh = false;
        // showResId 2 gets only a toast and leaves the list in place. Other values replace the
        // list with the error panel, which becomes clickable so a tap reloads.
        if(showResId == 2){
            ToastUtils.showShort(e.getMessage());
        }else{
            relativeLayout.setOnClickListener(this);
            mCouponRlv.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            String res = e.getMessage();
            // An empty or null message falls back to a fixed network-error text.
            loadNoDataTv.setText(TextUtils.isEmpty(res)?"网络异常，请重新再试":res);
        }
    }

    @NonNull
    @Override
    public InteractionFriendListPresenter createPresenter() {
        InteractionFriendListPresenter presenter = new InteractionFriendListPresenter(getApp());
        return presenter;
    }

    @Override
    public void reloadData() {
        relativeLayout.setVisibility(View.GONE);
        mCouponRlv.setVisibility(View.VISIBLE);
        // Reloading is handed to the list's refreshing state rather than calling loadRelationList
        // directly.
        mCouponRlv.setRefreshing(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 相互关注点击后，刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowedClickRefreshEvent(FollowedClickRefreshEvent event) {
        // Any follow change posted on the bus reloads from the first page on the main thread.
        onRefresh();
    }
}
