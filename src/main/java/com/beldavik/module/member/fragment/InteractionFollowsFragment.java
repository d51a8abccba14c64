/*
 * Shows a pageable list of relation entries and lets the user toggle a follow button on each row.
 * The first load runs once, the first time the fragment is both visible and resumed.
 * Pull-to-refresh restarts from an empty cursor, and load-more sends the incId of the last
 * received item as startId. A follow click remembers the tapped TextView in currentGZTextView and
 * sends the request through the presenter; onGetFollowed later restyles that same view. The
 * isRefresh and isLoadMore flags are set before a request and cleared in onCompleted, so only the
 * initial load shows the full-page loading state.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.UserRelationBean;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.adapter.InteractionFollowsAdapter;
import com.beldavik.module.member.presenter.InteractionFriendListPresenter;
import com.beldavik.module.member.view.IInteractionFriendListView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionFollowsFragment extends MvpBaseFragment<IInteractionFriendListView, InteractionFriendListPresenter>
        implements IInteractionFriendListView, SuperRecyclerView.LoadingListener, SuperBaseAdapter.OnItemClickListener {

    /**
     * Holds the follow button from the most recent click; updateFollowState writes to it, so a
     * follow result restyles whichever button was tapped last.
     */
    private TextView currentGZTextView;

    /**
     * Paging cursor: the last item of the latest batch. onRefresh replaces it with a new bean and
     * calls loadFollowsList(0), so the next page starts from the top.
     */
    private UserRelationBean lastUserRelationBean = new UserRelationBean();

    private boolean isRefresh;
    private boolean isLoadMore;

    /**
     * Set when the first automatic refresh fires, so later visibility changes or resumes do not
     * reload again.
     */
    private boolean isGetData;

    private InteractionFollowsAdapter mAdapter;
    private SuperRecyclerView mRecyclerView;

    /**
     * Last value passed to setUserVisibleHint. onResume reads it to load when the hint arrived
     * before the fragment was ready.
     */
    private boolean isVisibleToUser;

    public static InteractionFollowsFragment newInstance() {
        InteractionFollowsFragment fragment = new InteractionFollowsFragment();
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_super_recycleview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);

        mAdapter = new InteractionFollowsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setFollowedClickListener(new InteractionFollowsAdapter.OnFollowedClickListener() {
            @Override
            public void onFollowdClick(View view, long targetId) {//关注或取消

                currentGZTextView = (TextView) view;

                // The cast needs an Integer tag. updateFollowState sets 1 or 2, so each click
                // sends the state written by the previous result.
                int gzType = (int) view.getTag();//1去关注  2取关

                handleFollowClick(targetId,gzType);
            }
        });
    }

    void handleFollowClick(long uid,int type){
        //进行登录判断
        if (TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
            try{
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("login_entrance","相互关注页面");
                SensorsDataAPI.sharedInstance().track("registerButtonClick",jsonObject);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // Static fields on LoginActivity label where the login came from, and are set just
            // before it starts.
            LoginActivity.loginPage ="玩乐";
            LoginActivity.loginPage_sub ="相互关注页面";
            LoginActivity.startActivityToLogin(baseActivity);

        } else {
            //统一调用已登录后方法
            if (uid > 0) {
                // Ids of zero or below are ignored, and the button stays as it was.
                getPresenter().getFollowed(uid,type);
            }
        }
    }

    void updateFollowState(int type){
        // Types 2 and 3 both give the grey followed style with tag 2 and differ only in label. Any
        // other value, including 1, restores the yellow follow style with tag 1. For example, a
        // reply of "3.0" reaches here as 3 and shows 互相关注.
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
    public void doBusiness() {

    }

    @Override
    public void onLoadMore() {

        isLoadMore = true;

        // Uses the incId of the last item from the previous batch as startId.
        loadFollowsList(lastUserRelationBean.incId);
    }

    @Override
    public void onRefresh() {

        isRefresh = true;
        lastUserRelationBean = new UserRelationBean();
        loadFollowsList(0);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Adapter positions are one ahead of mData, so position 1 reads mData[0]. Only
        // UserRelationBean entries open the profile.
        Object object = mAdapter.mData.get(position - 1);

        if(object instanceof UserRelationBean) {
            long uid = ((UserRelationBean) object).userId;
            UserInfoDetailActivity.start(getActivity(),uid);
        }

    }


    @Override
    public void onLoadFirstRelationListData(List<UserRelationBean> userRelationBeans) {
        //停止上下拉
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();

        if (userRelationBeans != null) {
            if (userRelationBeans.size() > 0) {

                // A batch of fewer than 10 is treated as the last page. For example, 7 items turn
                // off load-more, and the 7th item becomes the cursor.
                if(userRelationBeans.size()<10){
                    mRecyclerView.setNoMore(true);
                }
                lastUserRelationBean = userRelationBeans.get(userRelationBeans.size() - 1);

                mAdapter.showData(userRelationBeans);

            } else {
                //无数据
                mAdapter.setNodata();
            }
        } else {
            //无数据
            mRecyclerView.setNoMore(true);
            mAdapter.setNodata();
        }
    }

    @Override
    public void onLoadMoreRelationListData(List<UserRelationBean> userRelationBeans) {
        //停止上下拉
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();

        // Reports a page refresh to analytics only while the refresh flag is still set; a null
        // batch is counted as 0.
        if (isRefresh) {
            int countResult = 0;
            if (userRelationBeans != null) {
                countResult = userRelationBeans.size();
            }
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), countResult);
        }
        if (userRelationBeans != null) {
            if(userRelationBeans.size()<10){
                mRecyclerView.setNoMore(true);
            }
            // An empty batch keeps the old cursor, so another load-more would send the same
            // startId.
            if (userRelationBeans.size() > 0) {
                lastUserRelationBean = userRelationBeans.get(userRelationBeans.size() - 1);
            }
            mAdapter.addData(userRelationBeans);
        } else {
            mRecyclerView.setNoMore(true);
        }

    }

    @Override
    public void onGetFollowed(String type) {
        try {
            // Parsing through Double accepts replies such as "2.0" and truncates them to 2. A
            // non-numeric reply is swallowed, and the button is left unchanged.
            int result = (int) Double.valueOf(type).doubleValue();
            updateFollowState(result);
        }catch (NumberFormatException e){

        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int showResId) {
        // Only a load that is neither a refresh nor a load-more shows the full-page loading view.
        if (!isLoadMore && !isRefresh) {
            loading();
        }
    }

    @Override
    public void onCompleted(int showResId) {
        // Clearing both flags here lets the next plain request show loading again.
        isLoadMore=false;
        isRefresh=false;
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int showResId) {
        // loadError runs on every error, but the toast appears only when a Throwable is passed.
        loadError(e);

        if (e != null) {
            String res = e.getMessage();

            ToastUtils.showShort(res);
        }
    }

    @NonNull
    @Override
    public InteractionFriendListPresenter createPresenter() {
        InteractionFriendListPresenter presenter = new InteractionFriendListPresenter(getContext());
        return presenter;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the visibility hint arrived before the fragment could load;
        // isGetData keeps this to a single automatic refresh.
        if (!isGetData && isVisibleToUser){
            isGetData = true;

            onRefresh();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

            // getPresenter() can be null when the hint arrives before the presenter exists, and
            // loading then waits for onResume.
            if (!isGetData && isVisibleToUser && getPresenter() != null) {
                isGetData = true;

                onRefresh();
            }

    }


    void loadFollowsList(long incId){

        Map<String,String> mParams = new HashMap<>();
        // A cursor of zero or less sends startId empty, as a refresh does.
        if (incId > 0) {
            mParams.put("startId",String.valueOf(incId));
        } else {
            mParams.put("startId","");
        }

        getPresenter().getInteractiveFollowslList(mParams);

    }
}
