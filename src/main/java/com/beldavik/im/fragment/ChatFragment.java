/*
 * Shows one chat conversation between the logged-in user and a hotel, loading history page by page
 * through ChatPresenter and rendering it with ChatAdapter inside a RefreshLayout. Pull-to-refresh
 * requests older messages, using the time of the first message of the last received page as a
 * cursor, and each page is prepended. Public methods let the host add received messages, mark send
 * failures, resend and add timeout entries, all on the same adapter list and matched by rdc code.
 * The host must be ChatActivity, because hotel id, avatar and time zone are read by casting the
 * context, and initView must run first because it loads the user and creates the adapter.
 */
package com.beldavik.im.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.im.IMHelper;
import com.beldavik.im.activity.ChatActivity;
import com.beldavik.im.adapter.ChatAdapter;
import com.beldavik.im.adapter.ChatAskAdapter;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.manager.StompManager;
import com.beldavik.im.message.CommonQuestionMessage;
import com.beldavik.im.presenter.ChatPresenter;
import com.beldavik.im.view.IChatView;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.member.IMQuestionTagBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.RefreshLayout;
import com.beldavik.view.dialog.DetailsLoadingDialog;

import java.util.List;

import org.kymjs.chat.widget.HotelChatKeyboard;

/**
 * 聊天
 */
public class ChatFragment extends MvpBaseFragment<IChatView, ChatPresenter>
        implements RefreshLayout.OnRefreshLoadMoreListener, IChatView, ChatAskAdapter.IAskQuestionListener {
    private RefreshLayout mRefreshLayout;
    private ChatAdapter mAdapter;
    /**
     * Sent as the paging cursor; it starts at "0" for the first request and then becomes the time
     * of element 0 of each returned page.
     */
    private String mLastChatTime = "0";//已加载的最早一条聊天记录的时间
    private boolean isNoData = false;//是否已没有更多数据
    /**
     * A returned page shorter than this ends paging: for example, 13 items against 20 sets
     * isNoData, and onRefresh stops requesting.
     */
    private int mPageSize = 20;//每次请求消息数据量
    private LoginUserInfo mLoginUserInfo;
    private HotelChatKeyboard mChatKeyboard;
    /**
     * Stays true until a load completes, or after an error while the adapter is still empty; it
     * decides whether the loading dialog shows and where the list scrolls.
     */
    private boolean isFirstLoad = true;//是否是第一次加载

    @Override
    public int bindLayout() {
        return R.layout.fragment_hotel_chat;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The user must be loaded before the adapter is built below, because ChatAdapter receives
        // mLoginUserInfo at construction.
        initDetailsLoadingDialog();
        initLoginUser();
        mRefreshLayout = findView(R.id.refresh_layout);
        // Returning false hides the input panel without consuming the touch, so the list still
        // scrolls.
        mRefreshLayout.getContentRv().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mChatKeyboard != null) {
                    mChatKeyboard.hideInputView();
                }
                return false;
            }
        });
        mRefreshLayout.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used, and it fetches older history; onLoadMore is left empty.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new ChatAdapter(getActivity(), mLoginUserInfo, getHotelAvatar());//初始化适配器
        mRefreshLayout.setAdapter(mAdapter);//将适配器加载到视图中
        findView(R.id.rl_root).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the root gets shorter, for example when a panel opens below the list, jump
                // to the newest message so it stays visible.
                if (oldBottom != -1 && oldBottom > bottom) {
                    //布局变矮时滚动到最后一条消息
                    mRefreshLayout.getContentRv().requestLayout();
                    mRefreshLayout.getContentRv().scrollToPosition(mAdapter.getDatas().size() - 1);
                }
            }
        });
    }

    @Override
    public void doBusiness() {
        if (!isNoData) {
            onRefresh();
        }
    }

    @NonNull
    @Override
    public ChatPresenter createPresenter() {
        return new ChatPresenter(baseActivity);
    }

    /**
     * 加载聊天记录
     */
    @Override
    public void onRefresh() {
        // Without a logged-in user, or once paging has ended, only the indicators are closed so
        // that the refresh spinner does not stay open.
        if (mLoginUserInfo != null && !isNoData) {
            getPresenter().getOrderListDatas("pms"
                    , String.valueOf(mLoginUserInfo.getId()), String.valueOf(getHotelId())
                    , mLastChatTime, mPageSize);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore() {

    }

    public int getTimeZone() {
        return ((ChatActivity) getContext()).getTimeZone();
    }

    public String getHotelAvatar() {
        return ((ChatActivity) getContext()).getHotelAvatar();
    }

    public long getHotelId() {
        return ((ChatActivity) getContext()).getHotelId();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onGetChatHistoryList(List<BaseMsgBean> list) {
        // The indicators close first so they stop even when the page is empty.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (list != null && list.size() > 0) {
            mAdapter.addDatasToTop(list);
            mLastChatTime = String.valueOf(list.get(0).time);

            if (list.size() < mPageSize) {
                isNoData = true;
            }
            //存在数据
            if (isFirstLoad) {
                // The first load jumps to the newest message at the bottom; later loads jump to
                // position list.size(), the message that was on top before prepending, so the
                // reader stays in place. For example, prepending 20 items moves the old first
                // message to index 20.
                mRefreshLayout.getContentRv().scrollToPosition(mAdapter.getDatas().size() - 1);
            } else {
                mRefreshLayout.getContentRv().scrollToPosition(list.size());
            }
        } else {
            isNoData = true;
        }
    }

    /**
     * 猜你想问
     */
    @Override
    public void onGuessAskQuestion(IMQuestionTagBean tagBean) {
        getPresenter().getGuessQuestion(getHotelId(), tagBean.category);
    }

    /**
     * 点击问题获取答案
     */
    public void onQuestionClick(String question) {
        getPresenter().getGuessAnswer(getHotelId(), mLoginUserInfo.getId(), question);
    }

    /**
     * 点击客服回答
     */
    @Override
    public void onHelpQuestionService(String id, String mQuestionContent) {
        // The id argument is parsed as JSON into a message, then addressed from the hotel id to
        // the user id with a fresh time and shown locally without being sent.
        CommonQuestionMessage mMessage = GsonUtil.parseJsonWithGson(id, CommonQuestionMessage.class);
        mMessage.ft = 2;
        mMessage.def = mQuestionContent;
        mMessage.fromId = String.valueOf(getHotelId());
        mMessage.toId = String.valueOf(mLoginUserInfo.getId());
        mMessage.time = System.currentTimeMillis();
        // The rdc combines a prefix, the StompManager user id and the current millis, which gives
        // onReceiveMessage and onSendFail a key to match this entry.
        mMessage.rdc = "android_c_" + StompManager.getInstance().mUserId + "_" + System.currentTimeMillis();
        mAdapter.addData(mMessage);
        mRefreshLayout.getContentRv().scrollToPosition(mAdapter.getDatas().size() - 1);
    }

    public void onServerTimeOut() {
        // Adds a local entry of type 107 from the hotel to the user with no text, uses the same
        // rdc scheme, and scrolls to it.
        BaseMsgBean bean = new BaseMsgBean();
        bean.ft = 2;
        bean.fromId = String.valueOf(getHotelId());
        bean.toId = String.valueOf(mLoginUserInfo.getId());
        bean.time = System.currentTimeMillis();
        bean.rdc = "android_c_" + StompManager.getInstance().mUserId + "_" + System.currentTimeMillis();
        bean.tp = 107;
        mAdapter.addData(bean);
        mRefreshLayout.getContentRv().scrollToPosition(mAdapter.getDatas().size() - 1);
    }

    /**
     * 检查是否还没有酒店回复
     */
    public boolean hotelReplyNotExist() {
        // Finds the most recent type-109 entry by scanning backward, then returns true unless a
        // later entry addressed to the user has another type; with no type-109 entry the result is
        // true, and with an empty list it is false. Example: types [109, 1], with the second sent
        // to the user, give false.
        List<BaseMsgBean> datas = mAdapter.getDatas();
        if (datas != null && datas.size() > 0) {
            int size = datas.size();
            int notHotelReply = -1;
            for (int i = size - 1; i >= 0; i--) {
                if (datas.get(i).tp == 109) {
                    notHotelReply = i;
                    break;
                }
            }
            if (notHotelReply != -1) {
                boolean isExist = false;
                for (int i = notHotelReply + 1; i < size; i++) {
                    if (datas.get(i).toId.equals(String.valueOf(mLoginUserInfo.getId()))
                            && datas.get(i).tp != 109) {
                        isExist = true;
                        break;
                    }
                }
                return !isExist;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 接收到新消息
     */
    public void onReceiveMessage(BaseMsgBean messageBean) {
        // Skips a message whose rdc is already in the list, so an echo of a locally added message
        // is not shown twice; a null rdc never matches, so such messages are always appended.
        boolean isExist = false;
        List<BaseMsgBean> datas = mAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).rdc != null && messageBean.rdc != null
                    && datas.get(i).rdc.equals(messageBean.rdc)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            if (mAdapter != null) {
                mAdapter.addData(messageBean);
            }
            mRefreshLayout.getContentRv().scrollToPosition(mAdapter.getDatas().size() - 1);
        }
    }

    /**
     * 消息发送失败
     */
    public void onSendFail(String resendCode) {
        // Only the first entry with a matching code is marked failed, and only its row is redrawn.
        List<BaseMsgBean> datas = mAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            // Stored messages with a null rdc are skipped.
            if (datas.get(i).rdc != null && datas.get(i).rdc.equals(resendCode)) {
                datas.get(i).status = false;
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 重新发送
     */
    public void onReSendMessage(String resendCode) {
        // Resets the matched entry's status to true and stamps the current time before sending, so
        // the outgoing copy carries the new time, then hands index i and the bean to moveToLast. A
        // null code does nothing.
        if (resendCode != null) {
            List<BaseMsgBean> datas = mAdapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                BaseMsgBean mBean = datas.get(i);
                if (mBean.rdc != null && mBean.rdc.equals(resendCode)) {
                    mBean.status = true;
                    mAdapter.notifyDataSetChanged();
                    mBean.time = System.currentTimeMillis();
                    IMHelper.getInstance().send(mBean);
                    mAdapter.moveToLast(i, mBean);
                    break;
                }
            }
        }
    }

    @Override
    public void showProgress(int brushType) {
        // The full-screen loading dialog is only for an empty first load; later refreshes rely on
        // the refresh indicator.
        if (mAdapter.getItemCount() == 0 && isFirstLoad) {
            loading();
        }
    }

    @Override
    public void onCompleted(int brushType) {
        loadComplete();
        isFirstLoad = false;
    }

    @Override
    public void onError(Throwable e, int brushType) {
        loadComplete();
        // An error with nothing shown keeps isFirstLoad true and skips the toast, so the next
        // successful load behaves like a first load.
        if (mAdapter.getItemCount() == 0) {//初次加载出错
            isFirstLoad = true;
            return;
        }
        if (e != null) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                ToastUtils.showLong(e.getMessage());
            }
        }
        isFirstLoad = false;
    }

    public void setChatKeyboard(HotelChatKeyboard hotelChatKeyboard) {
        this.mChatKeyboard = hotelChatKeyboard;
    }

    public boolean getFirstLoad() {
        return isFirstLoad;
    }

    @Override
    public void showProgressHud() {
        showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
    }

    @Override
    public void hideProgressHud() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
    }

    /**
     * 获取用户信息
     */
    public void initLoginUser() {
        // An empty stored string leaves mLoginUserInfo null, which later makes onRefresh skip
        // loading.
        String user = UserCenter.getInstance(getContext()).getUserInfo();
        if (!TextUtils.isEmpty(user)) {
            mLoginUserInfo = JsonUtils.fromJson(user, LoginUserInfo.class);
        }
    }

}
