package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.IMChatListBean;
import com.beldavik.model.message.MessagCenterBean;
import com.beldavik.module.hi.event.UnReadNumRefreshEvent;
import com.beldavik.module.hotel.widget.NotificationShowView;
import com.beldavik.module.member.adapter.MessageCenterAdapter;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.MessageCenterPresenter;
import com.beldavik.module.member.view.IMessageCenterView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.RefreshLayout;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.beldavik.view.swipe.util.Attributes;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 消息中心
 */
public class MessageCenterActivity extends MvpBaseActivity<IMessageCenterView, MessageCenterPresenter> implements IMessageCenterView, RefreshLayout.OnRefreshLoadMoreListener, MessageCenterAdapter.IChatDeleteListener {
    private RefreshLayout mRefreshLayout;
    /**
     * True until the first request finishes, so the full-page loading view shows only on the first
     * load.
     */
    private boolean isLoading = true;

    private MessageCenterAdapter mAdapter;
    private NotificationShowView mNotificationView;

    /**
     * Cursor for paging: the chat time of the last item loaded. 0 asks for the first page.
     */
    private long mLastChatTime = 0;
    /**
     * A page shorter than this is taken as the end of the list. It must match the count of 10
     * passed to getChatList.
     */
    private int mPageSize = 10;
    private TextView mHint;
    private RelativeLayout mRoot;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public MessageCenterPresenter createPresenter() {
        return new MessageCenterPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initLoadingDialog();
        // Registered here and unregistered in onDestroy, so events arrive only while the page
        // exists.
        EventBusUtils.register(this);
        titleBar.setCenterTextView(getResources().getString(R.string.message_center));

        mRefreshLayout = findView(R.id.refresh_layout);
        // Only load-more is used. Pull-to-refresh stays off, and onRefresh is empty.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mNotificationView = findViewById(R.id.notification_view);
        mNotificationView.setInfo("您的通知未打开，可能错过优惠信息", 0);

        mRefreshLayout.getContentRv().setLayoutManager(new LinearLayoutManager(currentActivity));
        mAdapter = new MessageCenterAdapter(this);
        mAdapter.setChatListener(this);
        mAdapter.setMode(Attributes.Mode.Single);
        mRefreshLayout.getContentRv().setAdapter(mAdapter);
        // Any touch on the list closes open swipe menus. Returning false lets the list still
        // handle scrolling and clicks.
        mRefreshLayout.getContentRv().setOnTouchListener(mOnTouchListener);

        mHint = findViewById(R.id.no_im_hint);
        mRoot = findViewById(R.id.root_layout);
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mAdapter.closeAllSwipe();
            return false;
        }
    };

    @Override
    public void doBusiness() {
        // Chats are only requested when user info is stored. Otherwise load-more is turned off, so
        // no paging request is made without a user.
        if (!TextUtils.isEmpty(UserCenter.getInstance(this).getUserInfo())) {
            getPresenter().getChatList(String.valueOf(mLastChatTime), 10);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showChatMessage(List<IMChatListBean> listBean) {
        if (null != listBean && listBean.size() > 0) {
            // Advances the cursor to the time of the last item, so the next page starts after it.
            mLastChatTime = listBean.get(listBean.size() - 1).getChatTime();
            // A short page means no more data. For example, 7 items against a page size of 10 ends
            // paging.
            if (listBean.size() < mPageSize) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                mRefreshLayout.setEnableLoadMore(true);
            }
            mAdapter.addMessageListDatas(listBean);
        } else {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.setEnableLoadMore(false);
        }

        // The adapter decides whether the no-chat hint and the grey background show. This is
        // checked after every result.
        if (mAdapter.isShowNoIm()) {
            mHint.setVisibility(View.VISIBLE);
            mRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.cFFF3F3F3));
        } else {
            mHint.setVisibility(View.GONE);
            mRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void showMessageType(List<MessagCenterBean> messagCentetBean) {
        if (null != messagCentetBean && messagCentetBean.size() > 0) {
            mAdapter.addMessageCenterDatas(messagCentetBean);
        }
    }

    @Override
    public void addNewImChat(IMChatListBean item) {
        mAdapter.addNewMessageListDatas(item);
        // A new chat sets the cursor only when nothing has loaded yet, so a cursor set by paging
        // is not moved.
        if (mLastChatTime == 0) {
            mLastChatTime = item.getChatTime();
        }
    }

    @Override
    public void needLoadNewChatItem(String imToken) {
        getPresenter().getLastChatItem(imToken);
    }

    @Override
    public void onWidgetClick(View view) {
        return;
    }

    @Override
    public void showProgressHud() {
        showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void hideProgressHud() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onError(Throwable e, int tag) {
        loadError(e);
    }

    @Override
    public void showProgress(int tag) {
        if (isLoading) {
            loading();
        }
    }

    @Override
    public void onCompleted(int tag) {
        isLoading = false;
        loadComplete();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        getPresenter().getChatList(String.valueOf(mLastChatTime), 10);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(RefreshFlagEvent event){
        if (null != event &&
                event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN) {
            doBusiness();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page is shown, the list is redrawn, the notification banner is refreshed,
        // and the message-center entries are fetched again.
        mAdapter.notifyDatasetChanged();
        mNotificationView.notifyView();
        getPresenter().getMessageCenters();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageItem(UnReadNumRefreshEvent event){
        // An update is only applied when both the hotel id and the head message are non-empty.
        if (!TextUtils.isEmpty(event.getHotelId()) && !TextUtils.isEmpty(event.getHeadMsg())) {
            mAdapter.updateMessageItem(event.getHotelId(), event.getHeadMsg(), event.isAddNum());
        }
    }

    @Override
    public void onItemDelete(String token, int pos) {
        // Deletion needs stored user info. Without it the user is only shown a toast.
        if (!TextUtils.isEmpty(UserCenter.getInstance(this).getUserInfo())) {
            getPresenter().removeChatList(token, pos);
        } else {
            ToastUtils.showShort("当前用户信息获取失败，无法删除");
        }
    }

    @Override
    public void onChatDeleteSuccess(int pos) {
        mAdapter.removeItemAtPos(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Posted on leaving, so other screens reload their unread counts.
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UN_READ_RELOAD));
    }
}
