/*
 * Shows the paged comment list for one light travel entry and lets the user post comments, reply
 * to others, delete their own items and report others. The presenter fetches comment pages and
 * returns them through the view callbacks here. mPage advances only after a full page of 10, and
 * either the list or an empty-state panel is shown. A chat keyboard sends its text as a new
 * comment, or as a reply when mSupperObjectId and mRObjectId were set by tapping an item; touching
 * the list hides the keyboard and clears that target. The login user id is re-read from UserCenter
 * before sends and delete checks.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ActivityCode;
import com.beldavik.db.UserCenter;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.CommentMoreBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.ReplyBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.journey.activity.TravelReportActivity;
import com.beldavik.module.journey.presenter.LightTravelCommentPresenter;
import com.beldavik.module.journey.view.ILightTravelCommentView;
import com.beldavik.module.member.adapter.LightTravelCommentAdapter;
import com.beldavik.module.member.listener.IReplayListener;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.SwitchVersionDialog;
import com.beldavik.view.member.ActionSheetDialog;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.emoji.DisplayEmojiRules;
import org.kymjs.chat.widget.KJChatKeyboard;

/**
 * Serves as the list's loading listener, the presenter's view and the adapter's reply listener, so
 * list scrolling, network results and item taps all come back into this one instance and share its
 * fields.
 */
public class LightTravelCommentActivity extends MvpBaseActivity<ILightTravelCommentView, LightTravelCommentPresenter>
        implements SuperRecyclerView.LoadingListener, ILightTravelCommentView, IReplayListener {

    private KJChatKeyboard mKJChatKeyboard;
    View commentHeaderView;
    SuperRecyclerView recyclerView;
    LightTravelCommentAdapter commentAdapter;

    /**
     * Next page to request, starting at 1; onGetCommentListSuccess increments it only after a full
     * page, and onRefresh and sendCommentSuccess reset it to 1.
     */
    private int mPage = 1;
    /**
     * Sort type 1 is labelled "最新" and 2 "热门"; the value is passed unchanged to every list
     * request.
     */
    private int mSortType = 1;
    private String mTravelId;
    private long mUserId;
    private long mOwnerUserId;
    /**
     * Updated by initCurrentLoginUserId; when no user info is stored it keeps its previous value,
     * which starts at 0.
     */
    private long mCurrentLoginUserId;
    /**
     * Together with mRObjectId this is the reply target; an empty or null value makes sendComment
     * post a new comment instead of a reply.
     */
    private String mSupperObjectId;
    private String mRObjectId;
    private TextView mSortTypeText;
    private LinearLayout mNoCommentData;
    private LoginUserInfo mUserInfo;
    /**
     * Set only by onRefresh, so the page-refresh analytics event covers pull-to-refresh, sort
     * switches and post-send reloads but not the first load or load-more; cleared when a request
     * completes or a first page fails.
     */
    private boolean isRefresh = false;

    /**
     * Both launchers write the travel id and author id under the keys initData reads back; an
     * absent author id would read back as 0 from getLong.
     */
    public static void start(Context context, String travelTagId, long travelAuthorId) {
        Intent intent = new Intent(context, LightTravelCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelTagId);
        bundle.putLong("TRAVEL_AUTHOR_ID", travelAuthorId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, String travelTagId, long travelAuthorId, int requestCode) {
        Intent intent = new Intent(context, LightTravelCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelTagId);
        bundle.putLong("TRAVEL_AUTHOR_ID", travelAuthorId);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_comment;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mTravelId = bundle.getString("TRAVEL_ID");
        mUserId = bundle.getLong("TRAVEL_AUTHOR_ID");
        // If no user is stored or parsing returns null, mOwnerUserId keeps its default of 0.
        mUserInfo = JsonUtils.fromJson(UserCenter.getInstance(getApp()).getUserInfo(), LoginUserInfo.class);
        if (mUserInfo != null) {
            mOwnerUserId = mUserInfo.getId();
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener((v, action, extra)->{
            // left back actions
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                // Hides the soft keyboard opened for the chat input before handling back.
                SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mKJChatKeyboard.getEditTextBox());
                onBackPressed();
            }
        });
    }

    @Override
    public void doBusiness() {
        // The first load requests page 1 with the final flag true, while refresh and load-more
        // pass false.
        getPresenter().requestCommentList(mTravelId, mPage, mSortType, true);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView(getString(R.string.light_travel_comment));

        mNoCommentData = contentView.findViewById(R.id.ll_no_comment_data);

        // The sort control is inflated into the title bar's right slot and stays hidden until a
        // non-empty page arrives.
        commentHeaderView = LayoutInflater.from(this).inflate(R.layout.view_light_travel_comment_title, null, false);
        titleBar.setRightView(commentHeaderView);
        commentHeaderView.findViewById(R.id.ll_sort_layout).setOnClickListener(this);
        mSortTypeText = (TextView) commentHeaderView.findViewById(R.id.tv_sort_type_text);

        mKJChatKeyboard = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        commentAdapter = new LightTravelCommentAdapter(this);
        commentAdapter.setLightTravelId(mTravelId);
        commentAdapter.setTravelAuthorId(mUserId);
        commentAdapter.setReplyListener(this);
        recyclerView.setAdapter(commentAdapter);
        commentHeaderView.setVisibility(View.GONE);

        initMessageInputToolBox();
        // Filled now so onReplayUser can already ignore taps on the user's own items before any
        // comment is sent.
        initCurrentLoginUserId();
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.ll_sort_layout) {
            SenCheUtils.appClickCustomize("轻游记评论列表_排序切换");
            MobclickAgent.onEvent(this, "TravelTumblrDetail_SwitchOrder.Click");
            switchSortType();
        }
    }

    @Override
    public void showProgress(int requestType) {
        loading();
    }

    @Override
    public void onCompleted(int requestType) {
        loadComplete();
        isRefresh = false;

    }

    @Override
    public void onError(Throwable t, int requestType) {
        // Only a failed first page shows the error state and clears isRefresh; a failed load-more
        // leaves the current list as it is.
        if (mPage == 1) {
            loadError(t);
            isRefresh = false;
        }
    }

    @NonNull
    @Override
    public LightTravelCommentPresenter createPresenter() {
        return new LightTravelCommentPresenter(this);
    }

    @Override
    public void onGetCommentListSuccess(List<CommentDetailBean> list) {
        // The same callback answers both refresh and load-more requests, so both indicators are
        // stopped.
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(LightTravelCommentActivity.class),list==null?0:list.size());
        }
        if (list != null && list.size() > 0) {
            commentHeaderView.setVisibility(View.VISIBLE);

            mNoCommentData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Page 1 replaces the adapter data, which also covers refreshes and sort switches;
            // later pages are appended.
            if (mPage == 1) {
                commentAdapter.setCommentItem(list);
            } else {
                commentAdapter.addCommentItem(list);
            }

            // A page shorter than 10 is taken as the last: with mPage 2, ten items move it to 3
            // for the next load-more, while seven items leave it at 2 and turn load-more off.
            if (list.size() < 10) {
                recyclerView.setNoMore(true);
            } else {
                mPage++;
            }
        } else {
            // An empty first page swaps the list for the empty-state panel; an empty later page
            // only ends load-more.
            if (mPage == 1) {
                mNoCommentData.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.GONE);
                commentHeaderView.setVisibility(View.GONE);
            } else {
                recyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Uses mPage as already advanced by the previous successful page.
        getPresenter().requestCommentList(mTravelId, mPage, mSortType, false);
    }

    @Override
    public void onRefresh() {
        // The flag is set before the request so onGetCommentListSuccess can report the refresh
        // with the returned item count.
        isRefresh = true;
        mPage = 1;
        getPresenter().requestCommentList(mTravelId, mPage, mSortType, false);
    }

    private void switchSortType() {
        // Any value other than 1 switches back to 1; the label changes and onRefresh reloads from
        // page 1.
        if (mSortType == 1) {
            mSortType = 2;
            mSortTypeText.setText("热门");
        } else {
            mSortType = 1;
            mSortTypeText.setText("最新");
        }

        onRefresh();
    }

    private void clearReplyInfo() {
        // Empty strings send the next message down the new-comment path in sendComment.
        mSupperObjectId = "";
        mRObjectId = "";
    }

    private void initMessageInputToolBox() {
        mKJChatKeyboard.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                sendComment(content);
            }

            @Override
            public void selectedBackSpace() {
                DisplayEmojiRules.backspace(mKJChatKeyboard.getEditTextBox());
            }
        });

        mKJChatKeyboard.setOnClickListener(v -> {
            SenCheUtils.appClickCustomize("轻游记评论列表_点击评论框");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Any touch on the list hides the input and drops the reply target, so text sent
        // afterwards is posted as a new comment.
        recyclerView.setOnTouchListener(getOnTouchListener());
    }

    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKJChatKeyboard.hideInputView();
                clearReplyInfo();
                // Returning false leaves the event unconsumed, so the list still scrolls normally.
                return false;
            }
        };
    }

    @LoginFilter
    private void sendComment(String comment) {
        MobclickAgent.onEvent(this, "TravelTumblrCommentList_CommentBox.Click");
        initCurrentLoginUserId();
        // The target comes from the last reply tap and is cleared by list touches, so a stale
        // target can only remain while the user has not touched the list.
        if (TextUtils.isEmpty(mSupperObjectId)) {
            //发布评论
            getPresenter().sendComment(mTravelId, comment);
        } else {
            //回复评论
            getPresenter().replyComment(mSupperObjectId, mRObjectId, comment);
        }
    }

    private void initCurrentLoginUserId() {
        String userInfoString = UserCenter.getInstance(getApp()).getUserInfo();
        // Leaves mCurrentLoginUserId unchanged when nothing is stored or parsing returns null.
        if (!TextUtils.isEmpty(userInfoString)) {
            LoginUserInfo loginUserInfo = JsonUtils.fromJson(userInfoString, LoginUserInfo.class);
            if (loginUserInfo != null) {
                mCurrentLoginUserId = loginUserInfo.getId();
            }
        }
    }

    @Override
    public void onSendCommentSuccess(String commentId) {
        ToastUtils.showShort("发布评论成功");
        // After a new comment the sort is forced to type 2 with its label, the list scrolls to the
        // top and page 1 is reloaded as a refresh.
        mSortType = 2;
        mSortTypeText.setText("热门");
        recyclerView.scrollToPosition(0);
        onRefresh();
    }

    @Override
    public void onRequestMoreReply(String commentId, String supperObjectId, String rObjectId, String incId) {
        // The presenter's result returns through onLoadMoreReplySuccess, where the adapter places
        // the replies under the comment with this id.
        getPresenter().requestMoreReply(commentId, supperObjectId, rObjectId, incId);
    }

    @Override
    public void onLoadMoreReplySuccess(String commentId, List<ReplyBean> reply) {
        commentAdapter.addMoreReplyData(commentId, reply);
    }

    @Override
    public void onReplayUser(int groupPosition, int itemPosition, long userId, String supperObjectId, String rObjectId, int replyPosition, String replyName, boolean isCanDelete) {
        // Deletable items open the action sheet; otherwise a tap on the user's own item does
        // nothing, and a tap on anyone else's opens the input, labelled with the name when there
        // is one, and stores the reply target for the next send.
        if (isCanDelete) {
            processShowPopWindow(groupPosition, itemPosition, supperObjectId, userId, rObjectId, replyName);
        } else {
            if (mCurrentLoginUserId == userId) {
                //自己的评论不回复
                return;
            }

            if (!TextUtils.isEmpty(replyName)) {
                mKJChatKeyboard.showInputView("回复" + replyName);
            } else {
                mKJChatKeyboard.showInputView();
            }
            mSupperObjectId = supperObjectId;
            mRObjectId = rObjectId;
        }
    }

    public void processShowPopWindow(int groupPosition, int itemPosition, String supperObjectId, long userId, String rObjectId, String replyName) {
        // The delete sheet is offered only when the item's user matches the current login user id,
        // read again here.
        initCurrentLoginUserId();
        if (mCurrentLoginUserId == userId) {
            String[] names = new String[1];
            names[0] = "删除";

            // The sheet's position 1 is handled as the first entry here and, in the second sheet,
            // 2 as the second.
            SwitchVersionDialog.SheetDialogUtil.showActionSheetDialog(this, names, (position) -> {
                switch (position) {
                    case 1:
                        ConfirmDialog confirmDialog = new ConfirmDialog(this);
                        confirmDialog.setMessage("确定要删除吗？");
                        confirmDialog.setYesOnclickListener("取消", null);
                        // The button labelled "确定" is the one wired to the delete call; the "取消"
                        // button has no action.
                        confirmDialog.setNoOnclickListener("确定", () -> {
                            LightTravelCommentPresenter travelMinePresenter = getPresenter();
                            // The presenter answers with deleteCommentOrReplySuccess, passing
                            // these positions and the deleted id back.
                            travelMinePresenter.delCommentOrReply(groupPosition, itemPosition, rObjectId);
                        });
                        confirmDialog.show();
                        break;
                }
            });
        } else {
            String[] names = new String[2];
            names[0] = "回复";
            names[1] = "举报";

            SwitchVersionDialog.SheetDialogUtil.showActionSheetDialog(this, names, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                @LoginFilter
                public void onClick(int position) {
                    switch (position) {
                        case 1:
                            if (!TextUtils.isEmpty(replyName)) {
                                mKJChatKeyboard.showInputView("回复" + replyName);
                            } else {
                                mKJChatKeyboard.showInputView();
                            }
                            // Same reply setup as the non-deletable branch of onReplayUser.
                            mSupperObjectId = supperObjectId;
                            mRObjectId = rObjectId;
                            break;
                        case 2:
                            // Request code REPORT_USER must match the check in onActivityResult that
                            // shows the thanks toast.
                            TravelReportActivity.startActivityToTravelReport(LightTravelCommentActivity.this, rObjectId, ActivityCode.REPORT_USER, 3, replyName);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The thanks toast appears only when the report screen returns RESULT_OK for this request
        // code; super still receives every result.
        if (resultCode == RESULT_OK && requestCode == ActivityCode.REPORT_USER) {
            ToastUtils.showShort(R.string.thanks_report);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReplyCommentSuccess(CommentMoreBean commentData, String supperObjectId, String rObjectId) {
        ToastUtils.showShort("发布评论成功");
        // Re-reads the stored user; if there is none the toast still shows but the new reply is
        // not inserted into the list.
        LoginUserInfo loginUserInfo = getCurrentLoginUserInfo();
        if (loginUserInfo != null) {
            // The adapter receives the freshly read login user info.
            commentAdapter.addNewCommentToList(loginUserInfo, commentData, supperObjectId, rObjectId);
        }
    }

    private LoginUserInfo getCurrentLoginUserInfo() {
        String userInfoString = UserCenter.getInstance(getApp()).getUserInfo();
        if (!TextUtils.isEmpty(userInfoString)) {
            LoginUserInfo loginUserInfo = JsonUtils.fromJson(userInfoString, LoginUserInfo.class);
            return loginUserInfo;
        }
        return null;
    }

    @Override
    public void sendCommentSuccess() {
        // This resets mPage and requests page 1.
        mPage = 1;
        // Uses the current sort type and the same true flag as the initial load.
        getPresenter().requestCommentList(mTravelId, mPage, mSortType,true);
    }

    @Override
    public void deleteCommentOrReplySuccess(int groupPosition, int itemPosition, String delRID) {
        ToastUtils.showShort("删除成功");
        boolean addRequest = false;
        // A groupPosition of -1 skips the check, so nothing extra is fetched.
        if (groupPosition != -1) {
            CommentDetailBean commentDetailBean = commentAdapter.getData().get(groupPosition);
            // Example: with 3 replies shown and replyNum 5, 5 - 1 = 4 is at least 3, so one more
            // reply is fetched; with replyNum 3, 2 is below 3 and nothing is fetched.
            if (commentDetailBean.replyList.size() <= 3) {
                if (commentDetailBean.replyNum - 1 >= 3) {
                    addRequest = true;
                }
            }
        }

        // The item is removed by its id before loadOneMoreComment reads the parent's reply list.
        commentAdapter.notifyOneItemRemoved(delRID);
        if (addRequest) {
            loadOneMoreComment(groupPosition, itemPosition, delRID);
        }

        // Once the last comment is gone the empty-state panel replaces the list and the sort
        // control is hidden.
        if (commentAdapter.getData().size() == 0) {
            //已经没有评论了
            mNoCommentData.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);
            commentHeaderView.setVisibility(View.GONE);
        }
    }

    private void loadOneMoreComment(int parentPosition, int itemPosition, String deleteId) {
        CommentDetailBean commentDetailBean = commentAdapter.getData().get(parentPosition);
        // Asks for enough replies to bring the visible count back to 3, at least 1: with 2 replies
        // left it asks for 1, with 3 or more it still asks for 1. The request starts after the
        // incId of the last reply still in the list and passes the comment id as both the comment
        // and target id.
        int requestSize = 3 - commentDetailBean.replyList.size();
        if (requestSize <= 0) {
            requestSize = 1;
        }

        LightTravelCommentPresenter travelMinePresenter = getPresenter();
        travelMinePresenter.requestOneMoreReply(commentDetailBean.getId(), commentDetailBean.supperObjectId,
                commentDetailBean.getId(), commentDetailBean.replyList.get(commentDetailBean.replyList.size() - 1).incId, requestSize);
    }
}
