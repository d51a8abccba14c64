/*
 * Shows the comment list for one travel entry and lets the user post, reply to, delete or report
 * comments. The presenter fetches comments a page at a time, and getComment merges each page into
 * mCommentList, which the adapter displays. The bottom input box either posts a new comment on the
 * travel entry or replies to one comment, depending on isReply and mObjectId. Tapping a comment or
 * its menu sets those two fields first. After a successful send the list reloads from page 1.
 */
package com.beldavik.module.journey.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.journey.adapter.CommentAdapter;
import com.beldavik.module.journey.presenter.CommentDetailPresenter;
import com.beldavik.module.journey.view.ICommentDetailView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.SwitchVersionDialog;
import com.beldavik.view.member.ActionSheetDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.emoji.DisplayEmojiRules;
import org.kymjs.chat.widget.KJChatKeyboard;

public class TravelCommentDetailActivity extends MvpBaseActivity<ICommentDetailView, CommentDetailPresenter> implements
        SuperRecyclerView.LoadingListener, ICommentDetailView {

    SuperRecyclerView recyclerView;
    private List<CommentDetailBean> mCommentList = new ArrayList<>();
    CommentAdapter commentAdapter;
    /**
     * Travel entry id read from the extras; every list request and every new top-level comment
     * uses it.
     */
    private String mTravelId;
    /**
     * Width value handed to the adapter through setMaxEms; the launchers either pass it in or
     * derive it from the screen width.
     */
    private int mMaxEms;
    /**
     * Next page to request. It starts at 1, onRefresh resets it, and getComment advances it only
     * after a full page arrives.
     */
    private int mPage = 1;
    private KJChatKeyboard mBox;
    /**
     * Chooses what send does: true posts a reply to mObjectId, false posts a comment on mTravelId.
     * getSendSuccess resets it to false.
     */
    private boolean isReply = false;
    private String mObjectId;
    private LinearLayout mNoCommentData;
    /**
     * Set only by onRefresh and cleared when a request completes or fails, so getComment reports a
     * refresh event only for pull-to-refresh loads.
     */
    private boolean isRefresh = false;
    private LoginUserInfo mUserInfo;
    /**
     * Id of the signed-in user from the stored profile. It stays 0 when no profile parses, so each
     * comment's owner is then compared with 0.
     */
    private long mOwnerUserId;
    /**
     * Id passed by the launcher and forwarded to CommentAdapter; the two-argument launcher never
     * sets it, so Bundle.getInt yields 0.
     */
    private int mUserId;

    /**
     * Touching the list hides the input panel; returning false leaves the event unconsumed so
     * scrolling still works.
     */
    private View.OnTouchListener getOnTouchListener() {
        return (v, event) -> {
            mBox.hideInputView();
            return false;
        };
    }

    /**
     * Connects the input box to the presenter and hides the box when the list is touched; it must
     * run after initView has found mBox and recyclerView.
     */
    private void initMessageInputToolBox() {
        mBox.setOnOperationListener(new OnOperationListener() {
            @Override
            @LoginFilter
            public void send(String content) {
                MobclickAgent.onEvent(TravelCommentDetailActivity.this, "TravelPictureCommentList_CommentBox.Click");
                // Only the exact empty string is rejected here; whitespace-only text still goes to
                // the presenter.
                if ("".equals(content)) {
                    ToastUtils.showShort("输入内容不可为空");
                    return;
                }
                // The same box serves both modes, so the flag set by a comment tap decides whether
                // this text becomes a reply or a new comment.
                if (isReply) {
                    getPresenter().getReplyMsg(mObjectId, content);
                } else {
                    getPresenter().getSendMsg(mTravelId, content);
                }
            }


            @Override
            public void selectedBackSpace() {
                // Backspace goes through the emoji rules helper rather than a plain key event, so
                // it can act on emoji text in the edit box.
                DisplayEmojiRules.backspace(mBox.getEditTextBox());
            }
        });
        mBox.setOnClickListener(view -> {
            SenCheUtils.appClickCustomize("旅图评论列表_点击评论框");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        recyclerView.setOnTouchListener(getOnTouchListener());
    }

    /**
     * Launcher for callers that already know the width value; it starts this screen for a result
     * with request code 1.
     */
    public static void startActivity(Activity context, String travelId, int travelMaxW, int userId) {
        Intent intent = new Intent(context, TravelCommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelId);
        bundle.putInt("maxEms", travelMaxW);
        bundle.putInt("userId", userId);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_comment;
    }

    @Override
    public void doBusiness() {
        // First load. It uses mPage, which is still 1 at this point.
        getPresenter().getCommentList(mTravelId, mPage);
    }

    /**
     * Merges one page into the list. Page 1 replaces the contents and later pages append. Example:
     * the first load returns 10 items, so mPage becomes 2. The next load returns 4, which are
     * appended, and load-more is switched off with mPage left at 2.
     */
    @Override
    public void getComment(List<CommentDetailBean> mList) {
        // Both spinners are stopped on every response because the same callback serves refresh,
        // first load and load-more.
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(TravelCommentDetailActivity.class), mList == null ? 0 : mList.size());
        }
        if (mList != null && mList.size() > 0) {
            mNoCommentData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // mPage is still the number of the page that was just requested, because it is
            // incremented only further down.
            if (mPage == 1) {
                mCommentList.clear();
            }
            for (int i = 0; i < mList.size(); i++) {
                mCommentList.add(mList.get(i));
            }
            // Ten is treated as a full page. A shorter page means nothing remains to load, so the
            // page counter stays put.
            if (mList.size() < 10) {
                recyclerView.setNoMore(true);
            } else {
                mPage++;
            }
            commentAdapter.notifyDataSetChanged();
        } else {
            // An empty first page swaps the list for the empty-state layout. An empty later page
            // only ends load-more.
            if (mPage == 1) {
                //评论数据
                mNoCommentData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                //评论数据
                recyclerView.setNoMore(true);
            }

        }
    }

    @Override
    public void getSendSuccess() {
        // Clears reply mode so the next send is a new comment, then reloads from page 1 so the new
        // entry appears.
        isReply = false;
        onRefresh();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mTravelId = bundle.getString("TRAVEL_ID");
        mMaxEms = bundle.getInt("maxEms");
        mUserId = bundle.getInt("userId");
        // The stored user info is parsed from JSON; mOwnerUserId is set only if that parse yields
        // an object.
        mUserInfo = JsonUtils.fromJson(UserCenter.getInstance(getApp()).getUserInfo(), LoginUserInfo.class);
        if (mUserInfo != null) {
            mOwnerUserId = mUserInfo.getId();
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener((view, action, tag) -> {
            // Title bar actions 1 and 2 both close the keyboard before going back.
            if (action == 2 || action == 1) {
                SoftKeyboardManager.newInstance(currentActivity)
                        .closeKeyboard(mBox.getEditTextBox());
                TravelCommentDetailActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        titleBar.setCenterTextView(getString(R.string.travel_comment));
        // The input box is looked up on the activity, while the list and empty-state views come
        // from rootView.
        mBox = findViewById(R.id.chat_msg_input_box);
        mBox.setType("LTXQ");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        mNoCommentData = rootView.findViewById(R.id.ll_no_comment_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // The adapter shares mCommentList itself, so getComment only needs notifyDataSetChanged
        // after changing the list.
        commentAdapter = new CommentAdapter(this, mCommentList, false, mUserId);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setsubClickListener((v, position) -> {
            // The menu depends on ownership. Comments by the signed-in user offer only delete;
            // others' comments offer reply and report.
            if (mOwnerUserId == mCommentList.get(position).getUserId()) {
                SwitchVersionDialog.SheetDialogUtil.showActionSheetDialog(TravelCommentDetailActivity.this, new String[]{"删除"}, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only which == 1 acts, matching the single entry offered; any other value
                        // does nothing.
                        switch (which) {
                            case 1:
                                ConfirmDialog confirmDialog = new ConfirmDialog(TravelCommentDetailActivity.this);
                                confirmDialog.setMessage("确定要删除吗？");
                                // Deletion runs from the listener registered with the "确定" label;
                                // the other button gets a null listener and just closes the
                                // dialog.
                                confirmDialog.setNoOnclickListener("确定", new ConfirmDialog.OnNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        getPresenter().getDelMsg(mCommentList.get(position).getId());
                                    }
                                });
                                confirmDialog.setYesOnclickListener("取消", null);
                                confirmDialog.show();
                                break;
                        }
                    }
                });
            } else {
                SwitchVersionDialog.SheetDialogUtil.showActionSheetDialog(TravelCommentDetailActivity.this, new String[]{"回复",
                        "举报"}, new ActionSheetDialog.OnSheetItemClickListener() {
                    @LoginFilter(pageName = "旅途评论详情恢复或点赞")
                    @Override
                    public void onClick(int which) {
                        // Values 1 and 2 follow the order of the two entries above; any other
                        // value is ignored.
                        switch (which) {
                            case 1:
                                // Sets the same state as a plain item tap: a prompt naming the
                                // author, or a fixed fallback when the nickname is empty, plus
                                // reply mode aimed at this comment's id.
                                if (!TextUtils.isEmpty(mCommentList.get(position).getUserNickName())) {
                                    mBox.showInputView("回复" + mCommentList.get(position).getUserNickName());
                                } else {
                                    mBox.showInputView("回复花粉");
                                }
                                isReply = true;
                                mObjectId = mCommentList.get(position).getId();

                                break;
                            case 2://举报
                                // Falls back to the same fixed name when the nickname is empty,
                                // then opens the report screen with 10001, the value that
                                // onActivityResult checks.
                                String otherNickName = !TextUtils.isEmpty(mCommentList.get(position).getUserNickName()) ?
                                        mCommentList.get(position).getUserNickName() : "花粉";
                                TravelReportActivity.startActivityToTravelReport(TravelCommentDetailActivity.this, mCommentList.get(position).getId(),
                                        10001, 4, otherNickName);
                                break;
                        }

                    }
                });
            }

        });
        commentAdapter.setMaxEms(mMaxEms);
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @LoginFilter(pageName = "旅途评论详情恢复或点赞")
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a comment opens a reply only when it belongs to someone else; taps on
                // your own comments do nothing here.
                if (mOwnerUserId != mCommentList.get(position).getUserId()) {
                    if (!TextUtils.isEmpty(mCommentList.get(position).getUserNickName())) {
                        mBox.showInputView("回复" + mCommentList.get(position).getUserNickName());
                    } else {
                        mBox.showInputView("回复花粉");
                    }
                    isReply = true;
                    mObjectId = mCommentList.get(position).getId();
                }
            }
        });
        // Runs last because it uses both mBox and recyclerView, which are assigned above.
        initMessageInputToolBox();
    }


    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the share SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A successful return from the report screen (request 10001) shows a thank-you toast.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            ToastUtils.showShort(R.string.thanks_report);
        }

    }

    @Override
    public void onCompleted(int type) {
        loadComplete();
        // Completion and failure both clear isRefresh, so a later load-more is not reported as a
        // refresh.
        isRefresh = false;
    }

    @Override
    public void onError(Throwable e, int type) {
        loadError(e);
        isRefresh = false;
    }

    @Override
    public void onLoadMore() {
        getPresenter().getCommentList(mTravelId, mPage);
    }

    @Override
    public void onRefresh() {
        // Resets paging and re-enables load-more before requesting page 1, so getComment clears
        // the list on arrival.
        isRefresh = true;
        mPage = 1;
        recyclerView.setNoMore(false);
        getPresenter().getCommentList(mTravelId, mPage);
    }

    @Override
    @NonNull
    public CommentDetailPresenter createPresenter() {
        return new CommentDetailPresenter(this);
    }

    /**
     * Launcher that computes the width value as screen width minus 168dp and starts the screen
     * without expecting a result.
     */
    public static void startActivity(Context context, String travelId, int userId) {
        Intent intent = new Intent(context, TravelCommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelId);
        bundle.putInt("maxEms", ScreenUtils.getScreenWidth() - SizeUtils.dp2px(168f));
        bundle.putInt("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Like the launcher above but without userId, which initData then reads as 0.
     */
    public static void startActivity(Context context, String travelId) {
        Intent intent = new Intent(context, TravelCommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelId);
        bundle.putInt("maxEms", ScreenUtils.getScreenWidth() - SizeUtils.dp2px(168f));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
