/*
 * Shows one of four message categories in a single paged list, chosen by an int extra that start()
 * puts in the intent and initData reads back. doBusiness sets the title and asks the presenter for
 * the first page. Pull-to-refresh and load-more repeat the same request, starting from 0 or from
 * the adapter's last data id. Results arrive through the show* methods, which replace the list, or
 * the add* methods, which append to it. The shared isRefresh and isLoadMore flags decide whether a
 * full-screen loader and error page or a toast is used, and they are cleared in onCompleted or
 * onError. Order dynamics and system notifications also have an edit mode in which selected rows
 * can be deleted after a confirm dialog.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.event.SubscribeActiveEvent;
import com.beldavik.model.message.MessageInteractiveInformationBean;
import com.beldavik.model.message.MessageOrderDynamicsBean;
import com.beldavik.model.message.MessagePreferentialPromotionBean;
import com.beldavik.model.message.MessageSystemNotificationBean;
import com.beldavik.module.member.adapter.MessageClazzListAdapter;
import com.beldavik.module.member.presenter.MessageCenterListPresenter;
import com.beldavik.module.member.view.IMessageCenterListView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.member.EditMode;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

public class MessageCenterListActivity extends MvpBaseActivity<IMessageCenterListView, MessageCenterListPresenter> implements SuperRecyclerView.LoadingListener, IMessageCenterListView {

    /**
     * One adapter serves every category; getLastDataId gives the cursor for the next page and
     * getSelectIds gives the rows chosen for deletion.
     */
    private MessageClazzListAdapter mAdapter;
    /**
     * These codes are passed to start() and compared with mMessageType throughout; any other
     * value, including the default 0, matches no branch, so no title, request or title bar
     * listener is set.
     */
    public static final int TYPE_ORDER_DYNAMICS = 101;
    public static final int TYPE_PREFERENTIAL_PROMOTION = 102;
    public static final int TYPE_INTERACTIVE_INFORMATION = 103;
    public static final int TYPE_SYSTEM_NOTIFICATION = 104;
    private int mMessageType;
    private SuperRecyclerView mRecycleView;
    private Button mAllDelete;
    /**
     * True while edit mode is on, which is when the right text reads "完成" and the bottom delete
     * bar is visible.
     */
    private boolean isComplete;
    private RelativeLayout mBottom;
    /**
     * Page size for every paged request. A page shorter than this marks the list as finished; for
     * example, 7 items against 10 calls setNoMore(true).
     */
    private int mPs = 10;
    /**
     * Both flags are set before a refresh or load-more request and cleared in onCompleted or
     * onError. While either is set, showProgress skips the full-screen loader and errors become a
     * toast.
     */
    private boolean isLoadMore;
    private boolean isRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        // The interactive list is fetched again on each resume through onRefresh, so the refresh
        // flag keeps the full-screen loader hidden.
        if (TYPE_INTERACTIVE_INFORMATION == mMessageType) {
            onRefresh();
        }
    }

    @Override
    @NonNull
    public MessageCenterListPresenter createPresenter() {
        return new MessageCenterListPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_list;
    }

    /**
     * The extra key here must match the one read in initData.
     */
    public static void start(Context context, int messageType) {
        Intent intent = new Intent(context, MessageCenterListActivity.class);
        intent.putExtra("MESSAGE_CENTER_TYPE", messageType);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing extra gives 0, which matches none of the four type codes.
        mMessageType = bundle.getInt("MESSAGE_CENTER_TYPE", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mRecycleView = findView(R.id.recyclerview);
        mRecycleView.setLayoutManager(new LinearLayoutManager(currentActivity));
        mRecycleView.setRefreshEnabled(true);
        mRecycleView.setLoadMoreEnabled(true);
        mRecycleView.setLoadingListener(this);
        mAdapter = new MessageClazzListAdapter(this, EditMode.Normal);
        mRecycleView.setAdapter(mAdapter);
        mBottom = findView(R.id.bottom);
        mAllDelete = findView(R.id.tv_all_delete);
        mAllDelete.setOnClickListener(this);
        // The delete bar stays hidden until the title bar's right action turns edit mode on.
        mBottom.setVisibility(View.GONE);
        if (TYPE_PREFERENTIAL_PROMOTION == mMessageType) {
            //清空当前显示的未读数量
            EventBusUtils.post(new SubscribeActiveEvent(0));
        }
    }


    @Override
    public void doBusiness() {
        // The first load starts from 0 with both flags false, so showProgress uses the full-screen
        // loader.
        if (TYPE_ORDER_DYNAMICS == mMessageType) {
            titleBar.setCenterTextView("订单动态");
            titleBar.setRightTextView("管理");
            SensorsUtils.appViewFragmentScreen("消息中心-订单动态", this.getClass().getName());
            getPresenter().getMessageOrderDynamics(0, mPs);
        } else if (TYPE_PREFERENTIAL_PROMOTION == mMessageType) {
            titleBar.setCenterTextView("优惠促销");
            SensorsUtils.appViewFragmentScreen("消息中心-优惠促销", this.getClass().getName());
            getPresenter().getMessagePreferentialPromotion(0, mPs);
        } else if (TYPE_INTERACTIVE_INFORMATION == mMessageType) {
            titleBar.setCenterTextView("互动消息");
            SensorsUtils.appViewFragmentScreen("消息中心-互动消息", this.getClass().getName());
            titleBar.setRightTextView("一键已读");
            // Interactive messages are fetched in one request with no offset or page size, so
            // load-more is switched off for this type.
            getPresenter().getMessageInteractiveInformation();
            mRecycleView.setLoadMoreEnabled(false);
        } else if (TYPE_SYSTEM_NOTIFICATION == mMessageType) {
            titleBar.setCenterTextView("系统通知");
            SensorsUtils.appViewFragmentScreen("消息中心-系统通知", this.getClass().getName());
            titleBar.setRightTextView("管理");
            getPresenter().getMessageSystemNotification(0, mPs);
        }
        // The right action stays hidden whatever was set above, until a show* method receives a
        // non-empty list.
        titleBar.setTvRightVisible(View.GONE);
    }

    @Override
    public void initTitleBar() {
        // Each category gets its own listener. Order dynamics and system notifications share the
        // same edit-mode toggle, while promotion and interactive share a listener in which only
        // the interactive type acts on the right button.
        if (TYPE_ORDER_DYNAMICS == mMessageType) {
            titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    switch (action) {
                        // back
                        case CommonTitleBar.ACTION_LEFT_TEXT:
                        case CommonTitleBar.ACTION_LEFT_BUTTON:
                            onBackPressed();
                            break;
                        // toggle edit mode
                        case CommonTitleBar.ACTION_RIGHT_TEXT:
                        case CommonTitleBar.ACTION_RIGHT_BUTTON:
                            // Each tap flips edit mode: the adapter mode, the bottom bar and the
                            // right text are switched together so they stay consistent.
                            if (isComplete) {
                                isComplete = false;
                                titleBar.setRightTextView("管理");
                                mAdapter.setMode(EditMode.Normal);
                                mBottom.setVisibility(View.GONE);
                            } else {
                                isComplete = true;
                                mBottom.setVisibility(View.VISIBLE);
                                mAdapter.setMode(EditMode.Edit);
                                titleBar.setRightTextView("完成");
                            }
                            break;
                    }
                }
            });
        } else if (TYPE_PREFERENTIAL_PROMOTION == mMessageType || TYPE_INTERACTIVE_INFORMATION == mMessageType) {
            titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    switch (action) {
                        // back
                        case CommonTitleBar.ACTION_LEFT_TEXT:
                        case CommonTitleBar.ACTION_LEFT_BUTTON:
                            onBackPressed();
                            break;
                        // mark all interaction messages as read
                        case CommonTitleBar.ACTION_RIGHT_TEXT:
                        case CommonTitleBar.ACTION_RIGHT_BUTTON:
                            // The promotion type also uses this listener but has no right-side
                            // action, so only the interactive type marks everything read.
                            if (TYPE_PREFERENTIAL_PROMOTION != mMessageType) {
                                getPresenter().readAllInteractionMessages();
                            }
                            break;
                    }
                }
            });
        } else if (TYPE_SYSTEM_NOTIFICATION == mMessageType) {
            titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    switch (action) {
                        // back
                        case CommonTitleBar.ACTION_LEFT_TEXT:
                        case CommonTitleBar.ACTION_LEFT_BUTTON:
                            onBackPressed();
                            break;
                        // toggle edit mode
                        case CommonTitleBar.ACTION_RIGHT_TEXT:
                        case CommonTitleBar.ACTION_RIGHT_BUTTON:
                            if (isComplete) {
                                isComplete = false;
                                titleBar.setRightTextView("管理");
                                mAdapter.setMode(EditMode.Normal);
                                mBottom.setVisibility(View.GONE);
                            } else {
                                isComplete = true;
                                mBottom.setVisibility(View.VISIBLE);
                                mAdapter.setMode(EditMode.Edit);
                                titleBar.setRightTextView("完成");
                            }
                            break;
                    }
                }
            });

        }
    }

    @Override
    public void onRefresh() {
        // Setting the flag before the request keeps the full-screen loader away and sends errors
        // to the toast path in onError.
        isRefresh = true;
        if (TYPE_ORDER_DYNAMICS == mMessageType) {
            getPresenter().getMessageOrderDynamics(0, mPs);
        } else if (TYPE_PREFERENTIAL_PROMOTION == mMessageType) {
            getPresenter().getMessagePreferentialPromotion(0, mPs);
        } else if (TYPE_INTERACTIVE_INFORMATION == mMessageType) {
            getPresenter().getMessageInteractiveInformation();
        } else if (TYPE_SYSTEM_NOTIFICATION == mMessageType) {
            getPresenter().getMessageSystemNotification(0, mPs);
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is keyed by the id of the last item shown. The interactive type is not
        // listed here because load-more is disabled for it in doBusiness and in
        // showInteractiveInformation.
        isLoadMore = true;
        if (TYPE_ORDER_DYNAMICS == mMessageType) {
            getPresenter().getMessageOrderDynamics(mAdapter.getLastDataId(), mPs);
        } else if (TYPE_PREFERENTIAL_PROMOTION == mMessageType) {
            getPresenter().getMessagePreferentialPromotion(mAdapter.getLastDataId(), mPs);
        } else if (TYPE_SYSTEM_NOTIFICATION == mMessageType) {
            getPresenter().getMessageSystemNotification(mAdapter.getLastDataId(), mPs);
        }
    }

    @Override
    public void showOrderDynamics(List<MessageOrderDynamicsBean> list) {
        // The refreshed row count is reported only for pull-to-refresh; a null list counts as 0.
        if (isRefresh) {
            SensorsUtils.pageRefresh(titleBar.getCenterTextView(), list == null ? 0 : list.size());
        }
        // Both spinners are stopped, whichever one started this request.
        mRecycleView.completeRefresh();
        mRecycleView.completeLoadMore();
        if (null != list && list.size() > 0) {
            // This turns load-more back on in case an earlier empty result switched it off.
            mRecycleView.setLoadMoreEnabled(true);
            if (list.size() < mPs) {
                mRecycleView.setNoMore(true);
            }
            titleBar.setTvRightVisible(View.VISIBLE);
            mAdapter.setOrderDynamicsData(list);
        } else {
            // With no data, load-more is disabled and the adapter shows the empty view for this
            // category, keyed by its no-data string.
            mRecycleView.setLoadMoreEnabled(false);
            titleBar.setTvRightVisible(View.GONE);
            mAdapter.setNoData("order_dynamics_no_data");
        }
    }

    /**
     * During a refresh, load-more or delete, the list already on screen is kept and only a toast
     * is shown. Otherwise loadError handles the failed initial load. The flags are cleared so the
     * next request starts in the default mode.
     */
    @Override
    public void onError(Throwable e, int type) {
        if (isLoadMore || isRefresh) {
            mRecycleView.completeRefresh();
            mRecycleView.completeLoadMore();
            ToastUtils.showShort(e.getMessage());
            isRefresh = false;
            isLoadMore = false;
        } else {
            loadError(e);
        }
    }

    @Override
    public void onCompleted(int type) {
        // Clears both flags after any request so the next one starts in default mode, then ends
        // the loading state.
        isLoadMore = false;
        isRefresh = false;
        loadComplete();
    }

    @Override
    public void showPreferentialPromotion(List<MessagePreferentialPromotionBean> list) {
        if (isRefresh) {
            SensorsUtils.pageRefresh(titleBar.getCenterTextView(), list == null ? 0 : list.size());
        }
        mRecycleView.completeRefresh();
        mRecycleView.completeLoadMore();
        if (null != list && list.size() > 0) {
            mRecycleView.setLoadMoreEnabled(true);
            if (list.size() < mPs) {
                mRecycleView.setNoMore(true);
            }
            titleBar.setTvRightVisible(View.VISIBLE);
            mAdapter.setPreferentialPromotionData(list);
        } else {
            mRecycleView.setLoadMoreEnabled(false);
            titleBar.setTvRightVisible(View.GONE);
            mAdapter.setNoData("preferential_promotion_no_data");
        }
    }

    @Override
    public void addOrderDynamics(List<MessageOrderDynamicsBean> list) {
        // Appending needs a non-empty page; an empty or null page only marks the list as finished.
        if (null != list && list.size() > 0) {
            mRecycleView.completeRefresh();
            mRecycleView.completeLoadMore();
            if (list.size() < mPs) {
                mRecycleView.setNoMore(true);
            }
            mAdapter.addOrderDynamicsData(list);
        } else {
            mRecycleView.setNoMore(true);
        }
    }

    @Override
    public void addPreferentialPromotion(List<MessagePreferentialPromotionBean> list) {
        if (null != list && list.size() > 0) {
            mRecycleView.completeRefresh();
            mRecycleView.completeLoadMore();
            if (list.size() < mPs) {
                mRecycleView.setNoMore(true);
            }
            mAdapter.addPreferentialPromotionData(list);
        } else {
            mRecycleView.setNoMore(true);
        }
    }

    @Override
    public void showInteractiveInformation(List<MessageInteractiveInformationBean> list) {
        if (isRefresh) {
            SensorsUtils.pageRefresh(titleBar.getCenterTextView(), list == null ? 0 : list.size());
        }
        mRecycleView.completeRefresh();
        mRecycleView.completeLoadMore();
        if (null != list && list.size() > 0) {
            // Unlike the other show* methods, this one never re-enables load-more, so the setting
            // made in doBusiness stays off for this type.
            if (list.size() < mPs) {
                mRecycleView.setNoMore(true);
            }
            titleBar.setTvRightVisible(View.VISIBLE);
            mAdapter.setInteractiveInformationData(list);
        } else {
            mRecycleView.setLoadMoreEnabled(false);
            titleBar.setTvRightVisible(View.GONE);
            mAdapter.setNoData("interactive_information_no_data");
        }
    }

    @Override
    public void showSystemNotification(List<MessageSystemNotificationBean> list) {
        if (isRefresh) {
            SensorsUtils.pageRefresh(titleBar.getCenterTextView(), list == null ? 0 : list.size());
        }
        mRecycleView.completeRefresh();
        mRecycleView.completeLoadMore();
        if (null != list && list.size() > 0) {
            mRecycleView.setLoadMoreEnabled(true);
            if (list.size() < mPs) {
                mRecycleView.setNoMore(true);
            }
            titleBar.setTvRightVisible(View.VISIBLE);
            mAdapter.setSystemNotificationData(list);
        } else {
            titleBar.setTvRightVisible(View.GONE);
            mRecycleView.setLoadMoreEnabled(false);
            mAdapter.setNoData("system_notification_no_data");
        }
    }

    @Override
    public void addSystemNotification(List<MessageSystemNotificationBean> list) {
        if (null != list && list.size() > 0) {
            mRecycleView.completeRefresh();
            mRecycleView.completeLoadMore();
            if (list.size() < mPs) {
                mRecycleView.setNoMore(true);
            }
            mAdapter.addSystemNotificationData(list);
        } else {
            mRecycleView.setNoMore(true);
        }
    }

    @Override
    public void readAllInteractionMessagesSuccess() {
        // After everything is marked read, the interactive list is fetched again so the rows
        // reflect the new state.
        getPresenter().getMessageInteractiveInformation();
    }


    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_delete:
                // Setting this flag before deleting routes the delete request's progress and
                // errors to the spinner and toast path instead of full-screen views. It is set
                // even when nothing is selected.
                isLoadMore = true;
                // The selected ids come back as one string, and an empty string means nothing is
                // selected.
                if (!TextUtils.isEmpty(mAdapter.getSelectIds())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                    confirmDialog.setTitle("确定要删除吗？");
                    confirmDialog.setYesOnclickListener("删除", new ConfirmDialog.OnYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The ids are read again when the user confirms, so they match the
                            // selection at that moment.
                            getPresenter().deleteMessages(mAdapter.getSelectIds());
                        }
                    });
                    confirmDialog.setNoOnclickListener("取消", null);
                    confirmDialog.show();
                } else {
                    ToastUtils.showShort("请选择删除对象");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void showProgress(int type) {
        // The full-screen loader appears only for requests made with neither flag set, such as the
        // first load in doBusiness.
        if (!isLoadMore && !isRefresh) {
            loading();
        }
    }

    @Override
    public void deleteMessagesSuccess() {
        // After a successful delete, the adapter's deleteSelect gets the same no-data key that the
        // matching show* method uses for this category.
        if (TYPE_ORDER_DYNAMICS == mMessageType) {
            mAdapter.deleteSelect("order_dynamics_no_data");
        } else if (TYPE_PREFERENTIAL_PROMOTION == mMessageType) {
            mAdapter.deleteSelect("preferential_promotion_no_data");
        } else if (TYPE_INTERACTIVE_INFORMATION == mMessageType) {
            mAdapter.deleteSelect("interactive_information_no_data");
        } else if (TYPE_SYSTEM_NOTIFICATION == mMessageType) {
            mAdapter.deleteSelect("system_notification_no_data");
        }
    }


}
