/*
 * Shows one light travel note: a header, a list of its images, a title bar that goes from
 * transparent to white as the list scrolls, and a bottom input bar for comments, likes and the
 * comment count. Loading runs through the presenter. doBusiness asks for the detail, and
 * showDetail fills the views, stores the author id and follow status, then requests comments. The
 * comment result keeps at most three comments for the list and re-checks whether the follow button
 * should show. The logged-in user id, author id, follow status and scroll style are shared fields
 * read by several handlers, so author-dependent views are correct only after the detail has
 * arrived. Clicks from views, the popup menu and the input bar go to presenter calls, and results
 * return through the ILightTravelDetailView callbacks.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LyApp;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ActivityCode;
import com.beldavik.db.UserCenter;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.member.LightTravelCover;
import com.beldavik.model.member.LightTravelDetailBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.widget.dialog.AddShareCountDlg;
import com.beldavik.module.journey.activity.TravelReportActivity;
import com.beldavik.module.member.adapter.LightTravelDetailAdapter;
import com.beldavik.module.member.event.DeleteLightTravelSuccess;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.LightTravelDetailPresenter;
import com.beldavik.module.member.view.ILightTravelDetailView;
import com.beldavik.module.member.widget.LightTravelDetailHeadView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ImageLiveView;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UnReadTextView;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.CustomPopupWindow;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.UmShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.chat.IRightButtonListener;
import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.emoji.DisplayEmojiRules;
import org.kymjs.chat.widget.KJChatKeyboard;

/**
 * @function:轻游记详情
 */

public class LightTravelDetailActivity extends MvpBaseActivity<ILightTravelDetailView, LightTravelDetailPresenter>
        implements ILightTravelDetailView, UmShareDialog.IShareListener {
    /**
     * Entry values a caller can pass as authorCenter to start; the value is stored in
     * mAuthorCenter and forwarded to the presenter with every detail request.
     */
    public static final int AUTHOR_CENTER_TYPE_SELF = 1;
    public static final int AUTHOR_CENTER_TYPE_NO_SELF = 2;

    private KJChatKeyboard mKJChatKeyboard;
    private ImageView mCivHead, mShareImage;
    private TextView mUserText;
    private TextView mUserTimeText;
    private TextView mUserViewText;
    private TextView mTvAddFocus;
    private MoreReadStateImageView mMore;
    private RelativeLayout mTopView;
    private ImageView mBackImage;
    private RecyclerView mRecyclerView;
    private LightTravelDetailAdapter mAdapter;
    View shareLayout;
    /**
     * Id of the note's author, filled by showDetail; it stays 0 until the detail arrives, so
     * clicks on the avatar do nothing before then.
     */
    long travelAuthorId;
    private LinearLayoutManager mLayoutManager;
    private String mLightTravelId;
    private CustomPopupWindow mPopupWindow;
    private boolean isSelf = false;//是否能操作删除,编辑
    /**
     * Starts at 1 (not followed) and is replaced by the server value; showDetail maps a server
     * value of 0 to 1 as well.
     */
    private int mFollowStatus = 1;//关注状态，1：未关注，2：已关注，其他：相互关注
    /**
     * True while the title bar uses the dark-icon style; setFocusStatus reads it to choose the
     * follow button colours.
     */
    private boolean isScroll = false;//标题栏是否滑动
    /**
     * Stays 0 while no stored user info can be parsed, and keeps its old value if the stored info
     * later becomes empty.
     */
    private long mCurrentLoginUserId;//当前登录用户Id
    private ImageLiveView mLiveImage;//点赞样式
    private RelativeLayout mRlUserinfo;//标题栏用户信息
    /**
     * Left empty when the detail has no cover, in which case sharing falls back to the app icon.
     */
    private String mCoverImage = "";//封面地址
    private String mTitle = "";//轻游记标题
    private UnReadTextView mUnReadNum;
    private int mAuthorCenter;//入口

    private LightTravelDetailHeadView mHeadView;

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void start(Context context, String lightTravelId, int authorCenter) {
        Intent intent = new Intent(context, LightTravelDetailActivity.class);
        intent.putExtra("LIGHT_TRAVEL_ID", lightTravelId);
        intent.putExtra("light_travel_author_center", authorCenter);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public LightTravelDetailPresenter createPresenter() {
        // The presenter receives the current activity and reports back through this class's
        // ILightTravelDetailView methods.
        return new LightTravelDetailPresenter(currentActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_light_travel_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Reads the id and entry type under the same keys that start uses; doBusiness sends both
        // to the presenter.
        mLightTravelId = bundle.getString("LIGHT_TRAVEL_ID");
        mAuthorCenter = bundle.getInt("light_travel_author_center");
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // The soft keyboard is closed first so it does not stay on screen after the page
                // is left.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mKJChatKeyboard.getEditTextBox());
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registered here and unregistered in onDestroy, so refresh events reach the page only
        // while it exists.
        EventBusUtils.register(this);
        mKJChatKeyboard = findViewById(R.id.chat_msg_input_box);
        // Sets the mode of the input bar by passing its "QYJ" type string.
        mKJChatKeyboard.setType("QYJ");
        mCivHead = findView(R.id.civ_head);
        mCivHead.setOnClickListener(this);
        mUserText = findView(R.id.tv_user);
        mUserTimeText = findView(R.id.tv_user_time);
        mUserViewText = findView(R.id.tv_user_view);
        mTopView = findView(R.id.rl_top_view);
        mBackImage = findView(R.id.iv_back);
        mMore = findView(R.id.iv_more);
        mMore.setImageDrawableWhiteOrGray(true);
        mRecyclerView = findView(R.id.recyclerView);
        mTvAddFocus = findViewById(R.id.tv_add_focus);
        mTvAddFocus.setOnClickListener(this);
        mShareImage = findViewById(R.id.iv_share);
        shareLayout = findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(this);
        mRlUserinfo = findViewById(R.id.rl_user_info);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LightTravelDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Works out how far the list has scrolled, turns that into a fraction, and passes it on to
        // set the title bar style.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = layoutManager.findViewByPosition(position);
                // Estimates the scroll offset as the position times the first visible child's
                // height minus its top. With position 0 and a child top of -200 px, itemTop is
                // 200.
                int itemTop = position * firstVisiableChildView.getHeight() - firstVisiableChildView.getTop();
                // Gives 0 until the offset passes 80 dp and 1 once it passes 200 dp. Where 1 dp is
                // 1 px, an itemTop of 200 gives (200 - 80) / 120 = 1.0.
                float distance = (itemTop - SizeUtils.dp2px(80)) * 1.0f / SizeUtils.dp2px(120);
                handleTitleBarColorEvaluate(distance);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mLiveImage = findViewById(R.id.like_iv);
        mHeadView = new LightTravelDetailHeadView(currentActivity);
        // The header view sits above the image items and is filled later by showDetail through
        // setTravelInfo.
        mAdapter.addHeaderView(mHeadView);
        mAdapter.setItemFunctionListener(new LightTravelDetailAdapter.OnItemFunctionListener() {
            @Override
            public void clickLive(String destinationId) {
                SenCheUtils.appClickCustomize("轻游记详情_点击喜欢");
                // Likes the clicked item with type 2 and the note id. If the bottom like button is
                // still clickable, the note itself is liked too through addBottomZan, without
                // vibration.
                getPresenter().clickLike(destinationId, 2, mLightTravelId);
                if (mKJChatKeyboard.getZanContainer().isClickable()) {
                    addBottomZan(mKJChatKeyboard.getZanContainer(), mKJChatKeyboard.getZanImageView(), false);
                }
            }

            @Override
            public void onLoginNext() {
                // After login from an item, the whole detail is reloaded so like and follow states
                // match the new user.
                doBusiness();
            }
        });
        initClick();
        initMessageInputToolBox();
        initCurrentLoginUserId();
    }

    private void initClick() {
        findView(R.id.back).setOnClickListener(this);
        findView(R.id.rl_more).setOnClickListener(this);
        mLiveImage.setOnLiveClickListener(new ImageLiveView.OnLiveClickListener() {
            @Override
            public void onLiveClick() {
                // The heart view likes the note directly, skipping the animation and vibration
                // done by addBottomZan.
                clickBottomLike();
            }

            @Override
            public void onLoginNext() {
                doBusiness();
            }
        });
    }

    /**
     * 初始化登录用户ID
     */
    private void initCurrentLoginUserId() {
        // Parses the stored user JSON, then shows the follow button unless the logged-in user is
        // the author. It is called again after comments load and before like, comment and follow
        // actions, because travelAuthorId is known only after showDetail.
        String loginInfo = UserCenter.getInstance(getApp()).getUserInfo();
        if (!TextUtils.isEmpty(loginInfo)) {
            LoginUserInfo loginUser = JsonUtils.fromJson(loginInfo, LoginUserInfo.class);
            if (loginUser != null) {
                mCurrentLoginUserId = loginUser.getId();
            }
        }
        // The non-zero check keeps the button visible while nobody is logged in, even though both
        // ids are 0 before the detail loads.
        if (mCurrentLoginUserId != 0 && mCurrentLoginUserId == travelAuthorId) {
            mTvAddFocus.setVisibility(View.GONE);
        } else {
            mTvAddFocus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化底部输入框
     */
    private void initMessageInputToolBox() {
        // Two listener overloads are set here: this one handles sending text and emoji backspace,
        // and the next one handles the like and comment-list buttons.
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
        mKJChatKeyboard.setOnOperationListener(new IRightButtonListener() {
            @Override
            public void addZan(RelativeLayout containerView, ImageView iconImageView, TextView descTextView) {
                addBottomZan(containerView, iconImageView, true);
            }

            @Override
            public void jumpToList() {
                MobclickAgent.onEvent(LightTravelDetailActivity.this, "TravelTumblrDetail_CommentList.Click");
                // Opens the full comment list with request code 10003; onActivityResult reloads
                // comments when that code returns.
                LightTravelCommentActivity.startActivityForResult(LightTravelDetailActivity.this, mLightTravelId, travelAuthorId, 10003);
            }
        });
        mKJChatKeyboard.setCommentListener(new KJChatKeyboard.ICommentListener() {
            @Override
            public void onComment() {
                SenCheUtils.appClickCustomize("轻游记详情_点击评论框");
            }
        });
        // Tapping the list closes the input panel. The listener returns false so the list still
        // receives the touch and scrolls.
        mRecyclerView.setOnTouchListener(getOnTouchListener());
    }

    /**
     * Plays the praise animation and turns off the container so it cannot be tapped again during
     * the like. Vibration happens only for a direct tap on the bottom button (isClick true). It
     * then runs the same like path as the heart view.
     */
    @LoginFilter(pageName = "轻游记详情底部点赞")
    private void addBottomZan(final RelativeLayout container, final ImageView iconImageView, boolean isClick) {
        // Refreshes the user id first so it reflects a login that may have just happened.
        initCurrentLoginUserId();
        if (isClick) {
            CommonUtils.vibrator(this);
        }
        AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_praise_click);
        iconImageView.setBackground(animation);
        animation.start();
        container.setEnabled(false);
        clickBottomLike();
    }

    private View.OnTouchListener getOnTouchListener() {
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKJChatKeyboard.hideInputView();
                return false;
            }
        };
        return onTouchListener;
    }

    /**
     * 处理toolbar的颜色变化,处理标题的显示隐藏
     */
    private void handleTitleBarColorEvaluate(float distance) {
        // Clamps the fraction to 0..1. At 1 the bar is solid white with user info shown. Above 0.5
        // it uses dark icons, with user info from 0.8 up. At 0.5 or below it uses white icons with
        // no user info. For example, 0.6 gives dark icons, no user info and a 60% blend.
        if (distance < 0) {
            distance = 0;
        }
        if (distance > 1) {
            distance = 1;
        }
        if (distance >= 1) {
            mTopView.setBackgroundColor(getResources().getColor(R.color.white));
            mRlUserinfo.setVisibility(View.VISIBLE);
            changeToBlackStyle();
            return;
        }
        if (distance > 0.5) {
            changeToBlackStyle();
            if (distance >= 0.8) {
                mRlUserinfo.setVisibility(View.VISIBLE);
            } else {
                mRlUserinfo.setVisibility(View.GONE);
            }
        } else {
            changeToWhiteStyle();
            mRlUserinfo.setVisibility(View.GONE);
        }
        // Blends the background from transparent white to white by the fraction; the solid case at
        // 1 returns before this line.
        mTopView.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, distance,
                R.color.transparent_white,R.color.white));
    }

    /**
     * Switches the title bar to dark icons for the white background and restyles the follow button
     * to match.
     */
    private void changeToBlackStyle() {
        isScroll = true;
        mBackImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
        mMore.setImageDrawableWhiteOrGray(false);
        mShareImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_travle_share_black));
        setFocusStatus(mFollowStatus, true);
    }

    /**
     * Switches back to white icons over the image and restyles the follow button for the
     * transparent bar.
     */
    private void changeToWhiteStyle() {
        isScroll = false;
        mBackImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        mMore.setImageDrawableWhiteOrGray(true);
        mShareImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_travle_share_white));
        setFocusStatus(mFollowStatus, false);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mKJChatKeyboard.getEditTextBox());
                onBackPressed();
                break;
            case R.id.civ_head:
                // Ignored until showDetail has set the author id.
                if (travelAuthorId != 0) {
                    UserInfoDetailActivity.start(this, travelAuthorId);
                }
                break;
            case R.id.tv_add_focus:
                focusUser();
                break;
            case R.id.rl_share:
                SenCheUtils.appClickCustomize("轻游记详情_点击分享");
                MobclickAgent.onEvent(currentActivity, "TravelTumblrDetail_Share.Click", mTitle);
                showShareDialog();
                break;
            case R.id.home_layout://首页
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // Posts the tab index first, then finishes the activities above MainActivity so
                // the home screen opens on that tab.
                EventBus.getDefault().post(new ShowHomeTabEvent(4));
                com.beldavik.util.ActivityUtils.finishToActivity(MainActivity.class, false);
                break;
            case R.id.member_layout://会员
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                ShowHomeTabEvent showHomeTabEvent = new ShowHomeTabEvent(5);
                EventBus.getDefault().post(showHomeTabEvent);
                com.beldavik.util.ActivityUtils.finishToActivity(MainActivity.class, false);
                break;
            case R.id.msg_layout://消息中心
                MobclickAgent.onEvent(currentActivity, "Messages.Brow", "轻游记详情页");
                MessageCenterActivity.start(currentActivity);
                break;
            case R.id.rl_more:
                // The popup is normally built by showDetail; it is built here only if the menu is
                // opened before the detail has loaded.
                if (mPopupWindow == null) {
                    initPopupWindow(mMore);
                }
                if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                    // A second tap on the more button hides the popup; when shown, it is shifted
                    // 130 dp to the left of the anchor.
                    mPopupWindow.showDropDown(-SizeUtils.dp2px(130), 0);
                } else if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.edit_layout://编辑
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                EditLightTravelActivity.start(currentActivity, mLightTravelId);
                break;
            case R.id.delete_layout://删除
                // Nothing is deleted until the user confirms; a successful deletion comes back
                // through deleteSuccess.
                ConfirmDialog dialog = new ConfirmDialog(currentActivity);
                dialog.setMessage("确定要删除您发表的这篇轻游记么？");
                dialog.setNoOnclickListener("手误操作", null);
                dialog.setYesOnclickListener("确认删除", new ConfirmDialog.OnYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        getPresenter().deleteLightTravel(mLightTravelId);
                    }
                });
                dialog.show();
                break;
            case R.id.report_layout://举报
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                String loginInfo = UserCenter.getInstance(currentActivity).getUserInfo();
                // With no stored user info, doLogin is called before a report is allowed;
                // otherwise the report screen opens with the REPORT_USER request code, which is
                // handled in onActivityResult.
                if (TextUtils.isEmpty(loginInfo)) {
                    doLogin();
                } else {
                    TravelReportActivity.startActivityToTravelReport(currentActivity, mLightTravelId, ActivityCode.REPORT_USER, 1);
                }
                break;
        }
    }

    /**
     * Bumps the shown like count by one right away and makes the bottom button unclickable, then
     * sends the like with type 1 and the note id.
     */
    private void clickBottomLike() {
        SenCheUtils.appClickCustomize("轻游记详情_点击喜欢");
        Map<String, String> map = new HashMap<>();
        map.put("TravelTumblrDetailName", mTitle);
        MobclickAgent.onEvent(currentActivity, "TravelTumblrDetail_Like.Click", map);
        mKJChatKeyboard.getZanContainer().setClickable(false);
        // A count already shown as "9999+" is left as is. An empty count counts as 0, so ""
        // becomes "1" and "12" becomes "13".
        String countText = mKJChatKeyboard.getZanCountText().getText().toString();
        // 超过9999时显示为"9999+"，不再累加
        if (!countText.endsWith("+")) {
            int count = 0;
            if (!TextUtils.isEmpty(countText)) {
                count = Integer.parseInt(countText);
            }
            mKJChatKeyboard.getZanCountText().setText(String.valueOf((count + 1)));
        }
        getPresenter().clickLike(mLightTravelId, 1, mLightTravelId);
    }

    /**
     * Builds the more-menu popup from the current isSelf flag. The author gets edit and delete;
     * other users get report. It is rebuilt on every showDetail so it follows the latest flag.
     */
    private void initPopupWindow(View view) {
        mPopupWindow = new CustomPopupWindow(view);
        mPopupWindow.setWidthWrap(SizeUtils.dp2px(160));
        View contentView = LayoutInflater.from(currentActivity).inflate(R.layout.pop_light_travel_more, null);
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.home_layout).setOnClickListener(this);
        contentView.findViewById(R.id.member_layout).setOnClickListener(this);
        // The message entry is hidden, yet its listener and unread badge are still set up.
        contentView.findViewById(R.id.msg_layout).setVisibility(View.GONE);
        contentView.findViewById(R.id.msg_layout).setOnClickListener(this);
        mUnReadNum = contentView.findViewById(R.id.msg_tv);
        mUnReadNum.setNum(LyApp.getInstance().getAllMessageUnReadNum());
        if (isSelf) {//自己的轻游记显示编辑，删除,非自己的轻游记显示举报
            contentView.findViewById(R.id.edit_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.edit_line).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.delete_line).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.edit_layout).setOnClickListener(this);
            contentView.findViewById(R.id.delete_layout).setOnClickListener(this);
            contentView.findViewById(R.id.member_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.report_layout).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.edit_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.delete_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.edit_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.delete_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.report_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.member_line).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.report_layout).setOnClickListener(this);
        }
    }

    @Override
    public void showProgress(int id) {
        loading();
    }

    @Override
    public void onCompleted(int id) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int id) {
        loadError(e);
    }

    @Override
    public void showDetail(LightTravelDetailBean bean) {
        // Only state 4 enables sharing and item likes; any other state hides the share button and
        // the bottom like button.
        if (bean != null) {
            if (bean.state == 4) {
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.GONE);
            }
            if (4 == bean.state) {
                mAdapter.setShowLive(true);
            } else {
                mAdapter.setShowLive(false);
                mKJChatKeyboard.hideZan();
            }
            LightTravelCover cover = bean.cover;
            if (cover != null) {
                mCoverImage = cover.imgUrl;
            }
            mTitle = bean.title;
            mKJChatKeyboard.setTitle(mTitle);
            // A follow status of 0 from the server is treated as 1, not followed.
            if (bean.followStatus == 0) {
                mFollowStatus = 1;
            } else {
                mFollowStatus = bean.followStatus;
            }
            setFocusStatus(mFollowStatus, isScroll);
            travelAuthorId = bean.userId;
            mAdapter.setTravelAuthorId(travelAuthorId);
            mAdapter.setLightTravelId(mLightTravelId);

            List<LightTravelDetailBean.NoteImg> photoItemList = bean.contentImgs;
            if (photoItemList != null) {
                // Image items are added on each load of the detail.
                mAdapter.addDataAll(photoItemList);
            }
            mHeadView.setTravelInfo(bean);
            LyGlideUtils.loadCircleImage(bean.userAvatar, mCivHead, R.drawable.ic_user_default, SizeUtils.dp2px(36));
            // A missing nickname falls back to a default label, and more than 9999 reads shows as
            // "9999+浏览".
            mUserText.setText(TextUtils.isEmpty(bean.userNickName) ? "花粉" : bean.userNickName);
            mUserTimeText.setText(TimeUtils.millis2StringYMR(bean.createTime));
            if (bean.readNum > 9999) {
                mUserViewText.setText("9999+浏览");
            } else {
                mUserViewText.setText(String.valueOf(bean.readNum) + "浏览");
            }
            if (bean.isAuthor == 1) {//1:是作者
                // isSelf is only ever set to true here, and it must be set before initPopupWindow
                // on the next line so the menu shows the author's options.
                isSelf = true;
            }
            initPopupWindow(mMore);
            if (bean.isLiveForMe()) {
                mLiveImage.setLiveState(true);
            }
            // A note already liked shows the last frame of the praise animation and cannot be
            // liked again from the bottom bar.
            if (bean.likeStatus == 1) {
                mKJChatKeyboard.getZanImageView().setBackground(getResources().getDrawable(R.drawable.ic_praise_click_14));
                mKJChatKeyboard.getZanContainer().setClickable(false);
            }
            // A count of 0 shows nothing, and counts above 9999 are capped at "9999+", which
            // clickBottomLike then stops increasing.
            if (bean.likeNum == 0) {
                mKJChatKeyboard.getZanCountText().setText("");
            } else {
                if (bean.likeNum > 9999) {
                    mKJChatKeyboard.getZanCountText().setText("9999+");
                } else {
                    mKJChatKeyboard.getZanCountText().setText(String.valueOf(bean.likeNum));
                }
            }
            //获取轻游记评论
            getPresenter().requestCommentList(mLightTravelId);
        }
    }

    /**
     * Refreshes the user id before sending; the list is reloaded only after onSendCommentSuccess.
     */
    @LoginFilter(pageName = "轻游记详情评论")
    private void sendComment(String content) {
        MobclickAgent.onEvent(LightTravelDetailActivity.this, "TravelTumblr_CommentBox.Click");
        initCurrentLoginUserId();
        getPresenter().sendComment(mLightTravelId, content);
    }

    @Override
    public void onSendCommentSuccess() {
        ToastUtils.showShort("发布评论成功");
        getPresenter().requestCommentList(mLightTravelId);
    }

    @Override
    public void onReplyCommentSuccess() {
        getPresenter().requestCommentList(mLightTravelId);
    }

    @Override
    public void onRequestCommentListSucces(List<CommentDetailBean> list, int allCommentTotal) {
        // Only the first three comments go to the list, together with the full total. For example,
        // 5 comments with a total of 1200 pass 3 comments and show "999+". An empty or null list
        // clears the count and leaves the list as it was.
        if (list != null && list.size() > 0) {
            List<CommentDetailBean> defaultShowCommentList = new ArrayList<>();
            if (list.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    defaultShowCommentList.add(list.get(i));
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    defaultShowCommentList.add(list.get(i));
                }
            }
            if (allCommentTotal > 999) {
                mKJChatKeyboard.getCommentCountText().setText("999+");
            } else {
                mKJChatKeyboard.getCommentCountText().setText("" + allCommentTotal);
            }
            mAdapter.addCommentData(defaultShowCommentList, allCommentTotal);
        } else {
            mKJChatKeyboard.getCommentCountText().setText("");
        }
        // Runs after the detail has set travelAuthorId, so the follow button is hidden here when
        // the viewer is the author.
        initCurrentLoginUserId();
    }

    @Override
    public void getFocusSuccess(int followStatus) {
        // Uses the server's new status, then restyles the button for the current title bar style.
        mFollowStatus = followStatus;
        setFocusStatus(mFollowStatus, isScroll);
    }

    @Override
    public void getCollectSuccess() {

    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showShort("删除成功");
        EventBus.getDefault().post(new DeleteLightTravelSuccess(mLightTravelId));
        // The delete event is posted before leaving so other screens holding this id can react.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The thanks toast appears only for a successful report. Comments reload whenever the
            // comment-list screen returns, whatever its result.
            if (requestCode == ActivityCode.REPORT_USER) {
                ToastUtils.showShort(R.string.thanks_report);
            }
        }
        if (requestCode == 10003) {
            getPresenter().requestCommentList(mLightTravelId);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share library so it can finish share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void emptyLightTravel(String msg) {
        // Keeps the title bar visible while the empty-state image and message take the place of
        // the content.
        titleBar.setVisibility(View.VISIBLE);
        loadShowCustomView(R.drawable.img_data_null, msg);
    }

    /**
     * 根据关注状态和标题栏样式设置关注按钮
     *
     * @param followStatus 关注状态，1：未关注，2：已关注，其他：相互关注
     */
    private void setFocusStatus(int followStatus, boolean isScroll) {
        // The style is picked from both the scroll state and the follow state. Only 1 counts as
        // not followed, so any value other than 1 or 2 shows as mutual follow.
        if (isScroll) {
            if (followStatus == 1) {
                mTvAddFocus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ffcf00_corner_15));
                mTvAddFocus.setTextColor(ContextCompat.getColor(this, R.color.cffffff));
            } else {
                mTvAddFocus.setTextColor(ContextCompat.getColor(this, R.color.c555555));
                mTvAddFocus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_fff4f4f4_round_100));
            }
        } else {
            if (followStatus == 1) {
                mTvAddFocus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ffffff_round_4_border_2));
                mTvAddFocus.setTextColor(ContextCompat.getColor(this, R.color.cffffff));
            } else {
                mTvAddFocus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_f4f4f4_round_50));
                mTvAddFocus.setTextColor(ContextCompat.getColor(this, R.color.cffffff));
            }
        }
        if (followStatus == 1) {//未关注
            mTvAddFocus.setText("+ 关注");
        } else if (followStatus == 2) {
            mTvAddFocus.setText("已关注");
        } else {
            mTvAddFocus.setText("相互关注");
        }
    }

    /**
     * Runs the same detail reload as doBusiness; the report action uses it when no user info is
     * stored.
     */
    @LoginFilter(pageName = "轻游记详情")
    private void doLogin() {
        doBusiness();
    }

    @Override
    public void doBusiness() {
        // Loads the detail with flag true; focusUser sends the same request with false.
        getPresenter().getLightTravelDetail(mLightTravelId,mAuthorCenter, true);
    }

    /**
     * With no logged-in id it first reloads the detail, then re-reads the id. It stops when the
     * viewer is the author, including when both ids are still 0. Otherwise it sends 1 to follow
     * when the status is 1, and 2 to unfollow for any other status.
     */
    @LoginFilter(pageName = "轻游记详情关注")
    private void focusUser() {
        if (mCurrentLoginUserId == 0) {
            getPresenter().getLightTravelDetail(mLightTravelId,mAuthorCenter, false);
        }
        initCurrentLoginUserId();
        //是自己不能关注
        if (mCurrentLoginUserId == travelAuthorId) {
            return;
        }
        if (mFollowStatus == 1) {//关注
            getPresenter().addFocus(travelAuthorId, 1);
        } else {//取消关注
            getPresenter().addFocus(travelAuthorId, 2);
        }
    }

    /**
     * Runs on the main thread and reloads the detail only for the light travel detail refresh
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent flagEvent) {
        if (flagEvent != null && flagEvent.flag == RefreshFlagEvent.REFRESH_FLAG_LIGHT_TRAVEL_DETAIL) {
            //刷新详情
            doBusiness();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void showShareDialog() {
        // The share link is the common H5 base plus the note id. The cover image is used as the
        // thumbnail when present, and the app icon resource otherwise.
        String url = LyConfig.BASE_URL_H5_COMMON + "lightTravel?id=" + mLightTravelId;
        UmShareDialog umShareDialog = new UmShareDialog(this, this);
        if (!TextUtils.isEmpty(mCoverImage)) {
            umShareDialog.setShareInfo(this, url, "云朵出行 | " + mTitle, "我在云朵出行APP旅途社区发现一篇超精彩游记，快来围观哟！", mCoverImage);
        } else {
            umShareDialog.setShareInfo(this, url, "云朵出行 | " + mTitle, "我在云朵出行APP旅途社区发现一篇超精彩游记，快来围观哟！", R.mipmap.ic_app);
        }
        umShareDialog.show();
    }

    @Override
    public void onShareSuccess() {
        // Makes two presenter calls after a share; the first can lead to onAddShareCountSuccess.
        getPresenter().addShareCount();
        getPresenter().shareCount(mLightTravelId, 1);
    }

    @Override
    public void onAddShareCountSuccess(int shareCount) {
        // No dialog appears when the returned share count is 0.
        if (shareCount != 0) {
            AddShareCountDlg dlg = new AddShareCountDlg(this, shareCount);
            dlg.show();
        }
    }
}
