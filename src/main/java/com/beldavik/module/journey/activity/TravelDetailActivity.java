/*
 * Shows one travel-photo post. initData reads the post id and status from the launch extras,
 * doBusiness asks the presenter for the detail, and the presenter answers through the
 * ITravelDetailView callbacks, which bind the header, photos, likers and comments. Likes, follows,
 * collecting, comments, sharing, reporting, editing and deleting start here as presenter calls.
 * Their results come back through callbacks that update the views and the shared flags isPraise,
 * isConcern and isCollection. The post's like count is kept only as view text, which both like
 * paths parse and rewrite. mTravelDetailBean is read by the scroll listener and the menu, so both
 * depend on a first detail load having arrived.
 */
package com.beldavik.module.journey.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.event.LabelClickLogin;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.widget.dialog.AddShareCountDlg;
import com.beldavik.module.journey.adapter.CommentAdapter;
import com.beldavik.module.journey.adapter.IconAdapter;
import com.beldavik.module.journey.presenter.TravelDetailPresenter;
import com.beldavik.module.journey.view.ITravelDetailView;
import com.beldavik.module.journey.widget.FlowLabelView;
import com.beldavik.module.journey.widget.GoodView;
import com.beldavik.module.journey.widget.pop.TravelEditPop;
import com.beldavik.module.journey.widget.pop.TravelReportPop;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ImageLiveView;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.UmShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.chat.IRightButtonListener;
import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.emoji.DisplayEmojiRules;
import org.kymjs.chat.widget.KJChatKeyboard;

/**
 * 旅途详情
 */
public class TravelDetailActivity extends MvpBaseActivity<ITravelDetailView, TravelDetailPresenter> implements ITravelDetailView, UmShareDialog.IShareListener {
    /**
     * Animated heart shown in place of mDetailLikeIv once the bottom like is used. Its background
     * must be an AnimationDrawable because clickBottomLike casts it.
     */
    private ImageView mAniLikeIv;
    private ImageView mDetailLikeIv;
    private NestedScrollView mScrollView;
    private RecyclerView mRecyclerView;
    private SuperRecyclerView mSuperRecyclerView;
    private TextView mTitleView;
    private TextView mReadNumTv;
    private TextView mNameView;
    private TextView mUserNameTv;
    private ImageView mUserGradeIv;
    private TextView mLiuLanNumView;
    private TextView mPraiseNumTv;
    private TextView mCommentNumTv;
    private TextView mClickMoreTv;
    private TextView mUserTimeTv;
    private TextView mDescTv;
    private LinearLayout mPhotoBodyLayout;
    /**
     * Avatar URLs of likers. updatePraiseList clears and refills it, keeping only as many as fit
     * in the row.
     */
    private List<String> mIconList = new ArrayList<>();
    /**
     * Holds at most three comments for this page's preview. getComment clears and refills it
     * before building a new adapter.
     */
    private List<CommentDetailBean> mCommentList = new ArrayList<>();
    private TextView mCollectIonNumTv;
    private ImageView mCollectIv;
    private ImageView mHeadIv;
    private ImageView mUserHeadIv;
    private TextView mLocationTv;
    private TextView mDateTv;

    private GoodView mGoodView;
    private RelativeLayout mRlUserinfo, mRlFoot, mPraiseBodyRl;
    /**
     * True while the compact header (rl_user_info) is hidden. The scroll listener changes
     * visibility only when the offset crosses DISTANCE and this flag disagrees, so views are not
     * reset on every scroll tick.
     */
    private boolean isGone = true;
    /**
     * Current collected state. A click sends store type 2 when true and 1 when false, and
     * getCollectSuccess inverts it after updating the views.
     */
    private boolean isCollection;
    private TextView mLtTv;
    private TextView mConcernHdTv, mConcernTv;
    /**
     * Set from follow status 2 or 3 and cleared for any other status. addConcern sends 2 when it
     * is true and 1 when it is false.
     */
    private boolean isConcern = false;
    /**
     * Set once the post counts as liked by this user, either from a server like status of 1 or
     * from a local like. It guards both count-increment paths so the post count rises at most
     * once, and this class never clears it.
     */
    private boolean isPraise = false;
    /**
     * Cleared by the first successful detail, and set again before the re-fetch after an edit.
     */
    private boolean isFirst = true;
    private boolean isPicPerform;//标记是否通过喜欢图片触发了底部喜欢
    private String mTravelId;
    /**
     * Taken from the STATUS extra, and 3 when the extra is absent. Only the values 3 and 0 keep
     * the like controls visible, both the keyboard like and the photo overlays.
     */
    private int mTravelStatus;
    private int mUserId;
    /**
     * A pixel width: screen width minus 168dp. It is passed to the comment adapter and to the
     * comment list screen.
     */
    private int mMaxEms;
    View mTravelShareIv;

    private TravelDetailBean mTravelDetailBean;
    /**
     * URL of the first photo. updatePhotoLayoutView sets it, and it is used as the share image.
     */
    private String mShareImgUrl;
    private LinearLayout mCommentBodyLy;
    private FlowLabelView mLabelLayout;
    /**
     * Id of the logged-in user, parsed from stored user info on each detail load. A value of 0
     * means it has not been read yet, which makes addConcern re-fetch the detail.
     */
    private long mCurrentLoginUserId;
    private KJChatKeyboard mKJChatKeyboard;
    private MoreReadStateImageView mDotIv;
    /**
     * Scroll offset, 101dp converted to pixels, at which the compact author header replaces the
     * title line.
     */
    private static final int DISTANCE = UIsUtils.dipToPx(101);

    /**
     * Opens the detail without a status, so initData falls back to status 3.
     */
    public static void startActivityToTravelDetail(Context context, String travelId) {
        Intent intent = new Intent(context, TravelDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as the other starter but also passes a status. Any value other than 3 or 0 hides the
     * like controls.
     */
    public static void startActivityToTravelDetail(Context context, String travelId, int status) {
        Intent intent = new Intent(context, TravelDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelId);
        bundle.putInt("STATUS", status);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_detail;
    }

    @Override
    public void doBusiness() {
        // The answer comes back in getDetailData. This same call is reused as the reload step by
        // doLogin, by the photo overlay's login callback and after an edit.
        getPresenter().getTravelDetail(mTravelId);
    }

    @Override
    public void initData(Bundle bundle) {
        mTravelId = bundle.getString("TRAVEL_ID");
        // Defaults to 3 when the page was opened with the starter that takes no status.
        mTravelStatus = bundle.getInt("STATUS", 3);
        WindowManager wm = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Example: a screen 1080 px wide at density 3 gives 1080 - 504 = 576 px.
        mMaxEms = width - SizeUtils.dp2px(168);
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mKJChatKeyboard = findViewById(R.id.chat_msg_input_box);
        mKJChatKeyboard.setType("LT");
        findView(R.id.title_back_tv).setOnClickListener(this);
        findView(R.id.dot_view).setOnClickListener(this);
        mTravelShareIv = findViewById(R.id.travel_share_iv);
        mTravelShareIv.setOnClickListener(this);
        mDotIv = findViewById(R.id.dot_imageview);
        mScrollView = findViewById(R.id.scroll_view);

        mRecyclerView = findViewById(R.id.praise_recyclerview);
        mTitleView = findViewById(R.id.title_tv);
        mNameView = findViewById(R.id.username_tv);
        mUserNameTv = findViewById(R.id.user_name);
        mUserGradeIv = findViewById(R.id.user_grade_iv);
        mLiuLanNumView = findViewById(R.id.liulan_num_tv);
        mReadNumTv = findViewById(R.id.read_num);
        mPraiseNumTv = findViewById(R.id.praise_num);
        mCommentNumTv = findViewById(R.id.comment_num_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mLocationTv = findViewById(R.id.location);
        mDateTv = findViewById(R.id.date_tv);
        mUserTimeTv = findViewById(R.id.user_time);
        mClickMoreTv = findViewById(R.id.more_tv);
        mCommentBodyLy = findViewById(R.id.comment_body_layout);
        mRlFoot = findViewById(R.id.root_add);
        mRlUserinfo = findViewById(R.id.rl_user_info);
        mLtTv = findViewById(R.id.lt_tv);
        mConcernHdTv = findViewById(R.id.concern_hd);
        mConcernTv = findViewById(R.id.concern_tv);
        mConcernHdTv.setOnClickListener(this);
        mConcernTv.setOnClickListener(this);
        mPhotoBodyLayout = findViewById(R.id.photo_body_layout);
        mPraiseBodyRl = findViewById(R.id.praise_body_layout);
        mPraiseBodyRl.setOnClickListener(this);
        mLabelLayout = findViewById(R.id.flow_label_view);
        mLabelLayout.setTitleVisible(View.GONE);
        mHeadIv = findViewById(R.id.civ_head);
        mUserHeadIv = findViewById(R.id.user_head);
        mHeadIv.setOnClickListener(this);
        mUserHeadIv.setOnClickListener(this);
        mGoodView = new GoodView(currentActivity);
        mDetailLikeIv = findViewById(R.id.like_iv);
        mAniLikeIv = findViewById(R.id.animator_like_iv);
        mRlFoot.setOnClickListener(this);
        mDetailLikeIv.setOnClickListener(this);
        initMessageInputToolBox();
        // Any status other than 3 or 0 hides the keyboard's like button. updatePhotoLayoutView
        // hides the photo like overlays under the same rule.
        if (mTravelStatus != 3 && mTravelStatus != 0) {
            mKJChatKeyboard.hideZan();
        }
        // Any scroll closes the emoji panel and the soft keyboard. It then switches between the
        // title line and the compact author header at DISTANCE, reading mTravelDetailBean to
        // decide on the follow button.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            mKJChatKeyboard.hideLayout();
            mKJChatKeyboard.hideKeyboard(this);
            // At exactly DISTANCE this branch wins, so the header shows from DISTANCE upward. The
            // else-if test that follows is therefore true for every value that reaches it.
            if (scrollY >= DISTANCE) {

                if (isGone) {
                    mRlUserinfo.setVisibility(View.VISIBLE);
                    // Authors never get the follow button in the compact header.
                    if (mTravelDetailBean.getIsAuthor() != 1) {
                        mConcernHdTv.setVisibility(View.VISIBLE);
                    }
                    mLtTv.setVisibility(View.GONE);
                    isGone = false;
                }
            } else if (scrollY <= DISTANCE){
                if (!isGone) {
                    mRlUserinfo.setVisibility(View.GONE);
                    mConcernHdTv.setVisibility(View.GONE);
                    mLtTv.setVisibility(View.VISIBLE);
                    isGone = true;
                }
            }
        });
        // Likers' avatars scroll horizontally. Comments use a vertical list with pull-to-refresh
        // and load-more turned off, since this page shows only a preview.
        LinearLayoutManager praiseManager = new LinearLayoutManager(this);
        praiseManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(praiseManager);
        mSuperRecyclerView = findViewById(R.id.comment_recyclerview);
        LinearLayoutManager commentManager = new LinearLayoutManager(this);
        commentManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuperRecyclerView.setLayoutManager(commentManager);
        mSuperRecyclerView.setRefreshEnabled(false);
        mSuperRecyclerView.setLoadMoreEnabled(false);
    }

    /**
     * 初始化输入框
     */
    private void initMessageInputToolBox() {
        mKJChatKeyboard.setOnOperationListener(new OnOperationListener() {
            @Override
            public void selectedBackSpace() {
                DisplayEmojiRules.backspace(mKJChatKeyboard.getEditTextBox());
            }

            @LoginFilter(pageName = "旅途评论详情")
            @Override
            public void send(String content) {
                MobclickAgent.onEvent(TravelDetailActivity.this, "TravelPicture_CommentBox.Click");
                // Only an exactly empty string is rejected, so text made only of whitespace is
                // still sent. After a send, getSendSuccess reloads the list.
                if ("".equals(content)) {
                    ToastUtils.showShort("输入内容不可为空");
                    return;
                }
                getPresenter().getSendMsg(mTravelId, content);
            }
        });
        // The keyboard's like button goes through addPraise, which counts and animates the like at
        // most once. Its comment button opens the full comment list with the same arguments as the
        // root_add footer.
        mKJChatKeyboard.setOnOperationListener(new IRightButtonListener() {
            @Override
            public void addZan(RelativeLayout mZanContainer, ImageView mZanImageView, TextView mZanCountText) {
                addPraise(mZanContainer, mZanImageView);
            }

            @Override
            public void jumpToList() {
                //点击评论跳转到评论列表
                MobclickAgent.onEvent(TravelDetailActivity.this, "TravelPictureDetail_CommentList.Click");
                SenCheUtils.appClickCustomize("旅图详情_点击评论列表");
                TravelCommentDetailActivity.startActivity(TravelDetailActivity.this, mTravelId, mMaxEms, mUserId);
            }
        });
        mKJChatKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenCheUtils.appClickCustomize("旅图详情_点击评论框");
            }
        });
        // Touching the page closes the input view.
        mScrollView.setOnTouchListener(getOnTouchListener());
    }

    private View.OnTouchListener getOnTouchListener() {
        return (v, event) -> {
            mKJChatKeyboard.hideInputView();
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            return false;
        };
    }

    @Override
    public void onWidgetClick(View view) {
        // Handles the clicks registered in initView. The collect and like cases check login here
        // by looking for stored user info and call doLogin when it is empty.
        switch (view.getId()) {
            //收藏
            case R.id.collection_iv:
                if (TextUtils.isEmpty(UserCenter.getInstance(TravelDetailActivity.this).getUserInfo())) {
                    doLogin();
                } else {
                    // Type 2 when the post is already collected, 1 otherwise. getCollectSuccess
                    // later flips isCollection to match.
                    int type;
                    if (isCollection) {
                        type = 2;
                    } else {
                        type = 1;
                    }
                    getPresenter().clickStore(mTravelId, 3, type);
                }
                break;
            //点赞
            case R.id.like_iv:
                SenCheUtils.appClickCustomize("旅图详情_点击喜欢");
                Map<String, String> parms = new HashMap<>();
                parms.put("TravelPictureDetailName", mTitleView.getText().toString());
                MobclickAgent.onEvent(currentActivity, "TravelPictureDetail_Like.Click", parms);
                String userInfo = UserCenter.getInstance(TravelDetailActivity.this).getUserInfo();
                // The vibration comes before the login check, so a logged-out tap still vibrates.
                CommonUtils.vibrator(currentActivity);
                if (TextUtils.isEmpty(userInfo)) {
                    doLogin();
                } else {
                    clickBottomLike();
                }
                break;
            //查看全部回复
            case R.id.root_add:
                SenCheUtils.appClickCustomize("旅图详情_查看全部回复");
                MobclickAgent.onEvent(TravelDetailActivity.this, "TravelPictureDetail_AllReply.Click");
                TravelCommentDetailActivity.startActivity(TravelDetailActivity.this, mTravelId, mMaxEms, mUserId);
                break;
            case R.id.concern_hd:
            case R.id.concern_tv:
                addConcern();
                break;
            case R.id.civ_head:
            case R.id.user_head:
                UserInfoDetailActivity.start(TravelDetailActivity.this, mUserId);
                break;
            case R.id.title_back_tv:
                // Closes the soft keyboard on the input box before leaving, so it is not left open
                // once the page is gone.
                SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mKJChatKeyboard.getEditTextBox());
                onBackPressed();
                break;
            case R.id.dot_view:
                showPopup();
                break;
            case R.id.travel_share_iv:
                SenCheUtils.appClickCustomize("旅图详情_点击分享");
                Map<String, String> maps = new HashMap<>();
                maps.put("TravelPictureDetailName", mTitleView.getText().toString());
                MobclickAgent.onEvent(currentActivity, "TravelPictureDetail_Share.Click", maps);
                showShareDialog();
                break;
            case R.id.praise_body_layout:
                TravelPraiseDetailActivity.startActivity(currentActivity, mTravelId);
                break;
            default:
                break;
        }
    }

    /**
     * 点击底部喜欢
     */
    private void clickBottomLike() {
        // isPicPerform is true when this click was triggered by clickPicLike. That path counts the
        // post like itself, so addPraise is skipped here.
        if (!isPicPerform) {
            addPraise(mKJChatKeyboard.getZanContainer(), mKJChatKeyboard.getZanImageView());
        }
        // The like icon is disabled after one use, which also stops clickPicLike from triggering
        // it again. Its place is taken by the animated heart.
        mDetailLikeIv.setEnabled(false);
        mAniLikeIv.setVisibility(View.VISIBLE);
        mDetailLikeIv.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mAniLikeIv.getBackground();
        animationDrawable.start();
    }

    /**
     * 点击照片点赞
     */
    private void clickPicLike(TextView likeNum, TravelDetailBean.ImgsBean bean) {
        // Adds one to the photo's own shown count. parseInt needs the text to be a plain number,
        // as set from getLikeNum in updatePhotoLayoutView.
        int num = Integer.parseInt(likeNum.getText().toString()) + 1;
        likeNum.setText(String.valueOf(num));
        // The photo like is sent with the photo id and type 4, plus the travel id.
        getPresenter().clickLike(String.valueOf(bean.getId()), 4, mTravelId);
        // If the bottom like has not been used yet, a photo like also triggers it synchronously
        // through onWidgetClick, with isPicPerform marking the source. A logged-out user goes to
        // doLogin instead.
        if (mDetailLikeIv.isEnabled()) {
            isPicPerform = true;
            mDetailLikeIv.performClick();
        }
        // Counts the post like only once. Unlike addPraise, this path sets the keyboard icon
        // without animation.
        if (!isPraise) {//是否点赞
            isPraise = true;
            // Empty text means zero likes, since getDetailData writes "" for 0, so the count
            // becomes 1 and the liker strip appears. 999 becomes 1000 while the keyboard shows
            // 999+, 9999 becomes 9999+, and any other number goes up by one, for example 41 to 42.
            if (mPraiseNumTv.getText().equals("")) {
                mPraiseNumTv.setText("1");
                mKJChatKeyboard.getZanCountText().setText("1");
                mPraiseBodyRl.setVisibility(View.VISIBLE);
            } else if (mPraiseNumTv.getText().equals("999")) {
                int num_00 = Integer.parseInt(mPraiseNumTv.getText().toString()) + 1;
                mPraiseNumTv.setText(String.valueOf(num_00));
                mKJChatKeyboard.getZanCountText().setText("999+");
            } else if (mPraiseNumTv.getText().equals("9999")) {
                mPraiseNumTv.setText("9999+");
                mKJChatKeyboard.getZanCountText().setText("999+");
            } else {
                int num_11 = Integer.parseInt(mPraiseNumTv.getText().toString());
                mPraiseNumTv.setText(String.valueOf(num_11 + 1));
                mKJChatKeyboard.getZanCountText().setText(num_11 + 1 > 999 ? "999+" : String.valueOf(num_11 + 1));
            }
            // The keyboard like is shown as liked and made unclickable. The likers are then
            // re-fetched so the avatar row is refreshed.
            mKJChatKeyboard.getZanImageView().setBackground(getResources().getDrawable(R.drawable.ic_praise_click_14));
            mKJChatKeyboard.getZanContainer().setClickable(false);
            getPresenter().getPraiseList(mTravelId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // The share SDK receives the result first. The comment list is then refreshed after every
        // returning screen, whatever the result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        getPresenter().getCommentList(mTravelId);
        if (resultCode == RESULT_OK) {
            // 10001 is the report request started from showReportPop, and 10002 is the edit
            // request started from showEditPop.
            if (requestCode == 10001) {
                ToastUtils.showShort(R.string.thanks_report);
            } else if (requestCode == 10002) {
                // After an edit, the detail is fetched again and the whole page is bound anew, so
                // the photo views are cleared first.
                isFirst = true;
                mPhotoBodyLayout.removeAllViews();
                doBusiness();
            }
        }
    }

    @Override
    public void getDetailData(TravelDetailBean t) {
        if (t != null) {
            // The share button is shown only when the bean's status is 3.
            if (t.getStatus() == 3) {
                mTravelShareIv.setVisibility(View.VISIBLE);
            } else {
                mTravelShareIv.setVisibility(View.GONE);
            }
            // The full page is bound on the first successful load and again after an edit, once
            // the photo views are cleared. updatePhotoLayoutView appends views to mPhotoBodyLayout,
            // so running it again without clearing would duplicate the photos.
            // Other loads only refresh the bean, like, login and follow state, and likers.
            if (isFirst) {
                isFirst = false;
                this.mTravelDetailBean = t;
                //标题
                mTitleView.setText(t.getTitle());
                mUserId = t.getUserId();
                //头部标题部分设置用户名称
                String userNickName = getResources().getString(R.string.pollen);
                if (!TextUtils.isEmpty(t.getUserNickName())) {
                    userNickName = t.getUserNickName();
                }
                mNameView.setText(userNickName);
                mUserNameTv.setText(userNickName);
                // The read count appears in two views, the second with a suffix.
                mLiuLanNumView.setText(String.valueOf(t.getReadNum()));
                mReadNumTv.setText(String.valueOf(t.getReadNum()) + "浏览");
                mUserTimeTv.setText(String.valueOf(t.getCreateTimeStr()));
                if (TextUtils.isEmpty(t.getDesc())) {
                    mDescTv.setVisibility(View.GONE);
                } else {
                    mDescTv.setVisibility(View.VISIBLE);
                    mDescTv.setText(t.getDesc());
                }
                String label = t.getLabel();
                if (!TextUtils.isEmpty(label)){
                    // Labels are comma-separated. An empty label leaves the flow view untouched.
                    String[] labels = label.split(",");
                    mLabelLayout.setStrList(Arrays.asList(labels));
                }
                MemberGradeIconUtils.setVipLevelTextRes(t.getUserVipCode(), mUserGradeIv);
                LyGlideUtils.loadCircleImage(t.getUserAvatar(), mHeadIv, R.drawable.ic_user_default, SizeUtils.dp2px(40));
                LyGlideUtils.loadCircleImage(t.getUserAvatar(), mUserHeadIv, R.drawable.ic_user_default, SizeUtils.dp2px(36));
                mLocationTv.setText(t.getLocation());
                mDateTv.setText(String.format("%s拍摄", TimeUtils.millis2StringYMR(t.getShotTime())));
                // Like status 1 marks the post as liked: the keyboard like shows liked and becomes
                // unclickable, and isPraise is set so later local likes do not count again.
                if (t.getLikeStatus() == 1) {
                    mKJChatKeyboard.getZanImageView().setBackground(getResources().getDrawable(R.drawable.ic_praise_click_14));
                    mKJChatKeyboard.getZanContainer().setClickable(false);
                    isPraise = true;
                }
                // Follow status 2 and 3 both mean followed, with different text. Any other value
                // shows the follow prompt. This unfollowed branch only sets the text, while
                // getCommentSuccess also resets the background and text color.
                if (mTravelDetailBean.getIsAuthor() == 1) {
                    mConcernTv.setVisibility(View.GONE);
                    mConcernHdTv.setVisibility(View.GONE);
                } else {
                    if (t.getFollowStatus() == 2) {
                        mConcernHdTv.setText("已关注");
                        mConcernHdTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernHdTv.setTextColor(getResources().getColor(R.color.c555555));
                        mConcernTv.setText("已关注");
                        mConcernTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernTv.setTextColor(getResources().getColor(R.color.c555555));
                        isConcern = true;
                    } else if (t.getFollowStatus() == 3) {
                        mConcernHdTv.setText("互相关注");
                        mConcernHdTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernHdTv.setTextColor(getResources().getColor(R.color.c555555));
                        mConcernTv.setText("互相关注");
                        mConcernTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernTv.setTextColor(getResources().getColor(R.color.c555555));
                        isConcern = true;
                    } else {
                        mConcernHdTv.setText("+ 关注");
                        mConcernTv.setText("+ 关注");
                        isConcern = false;
                    }
                }
                // Zero is stored as empty text, which the like paths read back as zero. Above 999
                // the header keeps the exact number and the keyboard caps it, for example 1500 and
                // 999+.
                if (t.getLikeNum() == 0) {
                    mPraiseNumTv.setText("");
                    mKJChatKeyboard.getZanCountText().setText("");
                    mPraiseBodyRl.setVisibility(View.GONE);
                } else if (t.getLikeNum() > 999) {
                    mPraiseNumTv.setText(String.valueOf(t.getLikeNum()));
                    mKJChatKeyboard.getZanCountText().setText("999+");
                } else {
                    mPraiseNumTv.setText(String.valueOf(t.getLikeNum()));
                    mKJChatKeyboard.getZanCountText().setText(String.valueOf(t.getLikeNum()));
                }
                String userInfo = UserCenter.getInstance(TravelDetailActivity.this).getUserInfo();
                if (!TextUtils.isEmpty(userInfo)) {
                    // Stored user info is JSON. A null parse result leaves mCurrentLoginUserId as
                    // it was.
                    LoginUserInfo loginUserInfo = JsonUtils.fromJson(UserCenter.getInstance(this).getUserInfo(), LoginUserInfo.class);
                    if (loginUserInfo != null) {
                        mCurrentLoginUserId = loginUserInfo.getId();
                    }
                }
                // Builds the photo views, then the liker row, then asks for comments, which arrive
                // in getComment.
                updatePhotoLayoutView(t);
                updatePraiseList(t);
                getPresenter().getCommentList(mTravelId);
            } else {
                // Later loads, such as the reload after login, refresh only what can change with
                // the user: like, follow, login id and likers. Photos and header text stay as
                // first bound.
                this.mTravelDetailBean = t;
                if (t.getLikeStatus() == 1) {
                    mKJChatKeyboard.getZanImageView().setBackground(getResources().getDrawable(R.drawable.ic_praise_click_14));
                    mKJChatKeyboard.getZanContainer().setClickable(false);
                    isPraise = true;
                }
                String userInfo = UserCenter.getInstance(TravelDetailActivity.this).getUserInfo();
                if (!TextUtils.isEmpty(userInfo)) {
                    LoginUserInfo loginUserInfo = JsonUtils.fromJson(userInfo, LoginUserInfo.class);
                    if (loginUserInfo != null) {
                        mCurrentLoginUserId = loginUserInfo.getId();
                    }
                }
                if (mTravelDetailBean.getIsAuthor() == 1) {
                    mConcernTv.setVisibility(View.GONE);
                    mConcernHdTv.setVisibility(View.GONE);
                } else {
                    if (t.getFollowStatus() == 2) {
                        mConcernHdTv.setText("已关注");
                        mConcernHdTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernHdTv.setTextColor(getResources().getColor(R.color.c555555));
                        mConcernTv.setText("已关注");
                        mConcernTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernTv.setTextColor(getResources().getColor(R.color.c555555));
                        isConcern = true;
                    } else if (t.getFollowStatus() == 3) {
                        mConcernHdTv.setText("互相关注");
                        mConcernHdTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernHdTv.setTextColor(getResources().getColor(R.color.c555555));
                        mConcernTv.setText("互相关注");
                        mConcernTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
                        mConcernTv.setTextColor(getResources().getColor(R.color.c555555));
                        isConcern = true;
                    } else {
                        mConcernHdTv.setText("+ 关注");
                        mConcernTv.setText("+ 关注");
                        isConcern = false;
                    }
                }
                updatePraiseList(t);
            }
        } else {
            loadNoData();
        }
    }

    @Override
    public void getCommentSuccess(int followStatus) {
        if (followStatus == 2) {
            mConcernHdTv.setText("已关注");
            mConcernHdTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
            mConcernHdTv.setTextColor(getResources().getColor(R.color.c555555));
            mConcernTv.setText("已关注");
            mConcernTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
            mConcernTv.setTextColor(getResources().getColor(R.color.c555555));
            isConcern = true;
        } else if (followStatus == 3) {
            mConcernHdTv.setText("互相关注");
            mConcernHdTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
            mConcernHdTv.setTextColor(getResources().getColor(R.color.c555555));
            mConcernTv.setText("互相关注");
            mConcernTv.setBackground(getResources().getDrawable(R.drawable.selector_check));
            mConcernTv.setTextColor(getResources().getColor(R.color.c555555));
            isConcern = true;
        } else {
            mConcernHdTv.setText("+ 关注");
            mConcernTv.setText("+ 关注");
            isConcern = false;
            mConcernHdTv.setBackground(getResources().getDrawable(R.drawable.shape_ffcf00_corner_15));
            mConcernHdTv.setTextColor(getResources().getColor(R.color.white));
            mConcernTv.setBackground(getResources().getDrawable(R.drawable.shape_ffcf00_corner_15));
            mConcernTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 添加旅途点赞
     */
    @LoginFilter(pageName = "旅途评论详情")
    private void addPraise(RelativeLayout mZanContainer, ImageView mZanImageView) {
        if (!isPraise) {//是否点赞
            isPraise = true;
            if (mPraiseNumTv.getText().equals("")) {
                mPraiseNumTv.setText("1");
                mKJChatKeyboard.getZanCountText().setText("1");
                mPraiseBodyRl.setVisibility(View.VISIBLE);
            } else if (mPraiseNumTv.getText().equals("999")) {
                int num_00 = Integer.parseInt(mPraiseNumTv.getText().toString()) + 1;
                mPraiseNumTv.setText(String.valueOf(num_00));
                mKJChatKeyboard.getZanCountText().setText("999+");
            } else if (mPraiseNumTv.getText().equals("9999")) {
                mPraiseNumTv.setText("9999+");
                mKJChatKeyboard.getZanCountText().setText("999+");
            } else {
                int num_11 = Integer.parseInt(mPraiseNumTv.getText().toString());
                mPraiseNumTv.setText(String.valueOf(num_11 + 1));
                mKJChatKeyboard.getZanCountText().setText(num_11 + 1 > 999 ? "999+" : String.valueOf(num_11 + 1));
            }

            // A fresh animation drawable is set as the background and started. The container is
            // then disabled so it cannot be tapped again, the like is sent with the travel id and
            // type 3, and the likers are re-fetched.
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_praise_click);
            mZanImageView.setBackground(animationDrawable);
            animationDrawable.start();
            mZanContainer.setEnabled(false);
            getPresenter().clickLike(mTravelId, 3, mTravelId);
            getPresenter().getPraiseList(mTravelId);
        }
    }

    @Override
    public void getDeleteSuccess() {
        // Posts a LabelClickLogin event before closing the page.
        EventBus.getDefault().post(new LabelClickLogin());
        finish();
    }

    /**
     * 关注/取消关注
     */
    @LoginFilter(pageName = "旅途评论详情")
    private void addConcern() {
        // Without a known user id, the detail is re-fetched to read one. The code then carries on
        // with the current isConcern without waiting for that answer.
        if (mCurrentLoginUserId == 0) {
            getPresenter().getTravelDetail(mTravelId);
        }
        if (mTravelDetailBean.getIsAuthor() == 1) { //自己不能关注自己
            return;
        }
        // Sends 2 when the author is already followed and 1 otherwise, always with the author's
        // id.
        if (isConcern) {
            getPresenter().clickConcern(mUserId, 2);
        } else {
            getPresenter().clickConcern(mUserId, 1);
        }
    }

    /**
     * 更新评论列表
     */
    @Override
    public void getComment(List<CommentDetailBean> list, int commentNum) {
        // Example: 5 comments with commentNum 12 show the first 3, plus a footer naming 12
        // replies. 2 comments show both and leave the footer's visibility unchanged.
        if (list != null && list.size() > 0) {
            mCommentList.clear();
            mCommentBodyLy.setVisibility(View.VISIBLE);
            if (list.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    mCommentList.add(list.get(i));
                }
                mRlFoot.setVisibility(View.VISIBLE);
                mClickMoreTv.setText("查看全部" + commentNum + "条回复");
            } else {
                for (int k = 0; k < list.size(); k++) {
                    mCommentList.add(list.get(k));
                }
            }
            // The header shows the full count, while the keyboard caps it at 999+.
            mCommentNumTv.setText("评论 " + commentNum);
            if (commentNum > 999) {
                mKJChatKeyboard.getCommentCountText().setText("999+");
            } else {
                mKJChatKeyboard.getCommentCountText().setText(commentNum + "");
            }
            // A new adapter is built on every update, using mUserId and mMaxEms. Tapping any
            // comment opens the full comment list.
            CommentAdapter commentAdapter = new CommentAdapter(TravelDetailActivity.this, mCommentList, true, mUserId);
            mSuperRecyclerView.setAdapter(commentAdapter);
            commentAdapter.setMaxEms(mMaxEms);
            commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SenCheUtils.appClickCustomize("旅图详情_点击评论列表");
                    MobclickAgent.onEvent(TravelDetailActivity.this, "TravelPictureDetail_CommentList.Click");
                    TravelCommentDetailActivity.startActivity(TravelDetailActivity.this, mTravelId, mMaxEms, mUserId);
                }
            });
        } else {
            // With no comments, the section is hidden and both counts are cleared.
            mCommentBodyLy.setVisibility(View.GONE);
            mCommentNumTv.setText("");
            mKJChatKeyboard.getCommentCountText().setText("");
        }
    }

    @Override
    public void onCompleted(int i) {
        loadComplete();
    }

    @Override
    public void onError(Throwable throwable, int viewStatus) {
        // viewStatus 1 shows the full-page error state; any other value only shows the message as
        // a toast.
        if (viewStatus == 1) {
            loadError(throwable);
        } else {
            ToastUtils.showShort(throwable.getMessage());
        }
    }

    @Override
    public void emptyTravel(String message) {
        // The title bar is made visible before the empty view with the server message is shown.
        titleBar.setVisibility(View.VISIBLE);
        loadShowCustomView(R.drawable.img_data_null, message);
    }

    @NonNull
    @Override
    public TravelDetailPresenter createPresenter() {
        return new TravelDetailPresenter(this);
    }

    private void showPopup() {
        // Logged-out users and non-authors get the report menu. Only a logged-in author gets the
        // edit and delete menu.
        MobclickAgent.onEvent(currentActivity, "Messages.Brow", "旅图详情页");
        String userInfo = UserCenter.getInstance(TravelDetailActivity.this).getUserInfo();
        if (TextUtils.isEmpty(userInfo)) {
            showReportPop();
        } else {
            if (mTravelDetailBean.getIsAuthor() == 1) {
                showEditPop();
            } else {
                showReportPop();
            }
        }
    }

    private void showEditPop() {
        TravelEditPop travelEditPop = new TravelEditPop(this);
        travelEditPop.showPop(mDotIv);
        travelEditPop.setTravelListener(new TravelEditPop.IGetTravelInfo() {
            @Override
            public void deleteTravelId() {
                travelEditPop.dismiss();
                showConfirmDialog();
            }

            @Override
            public void editTravelId() {
                travelEditPop.dismiss();
                // The edit result returns as request 10002 to onActivityResult, which clears the
                // photos and reloads the page.
                JourneyAddActivity.startJourneyActivity(currentActivity, mTravelDetailBean, 10002);
            }
        });
    }

    private void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.delete_travel);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        // Delete runs only on confirm, and its success arrives in getDeleteSuccess. The other
        // button passes null as its listener.
        dialog.setYesOnclickListener(R.string.delete, () -> getPresenter().deleteTravelById(mTravelId));
        dialog.setNoOnclickListener(R.string.click_wrong, null);
        dialog.show();
    }

    private void showReportPop() {
        TravelReportPop travelReportPop = new TravelReportPop(this);
        travelReportPop.showPop(mDotIv);
        travelReportPop.setReportTravelListener(new TravelReportPop.IReportTravel() {
            @Override
            public void reportTravelId() {
                String userInfo = UserCenter.getInstance(currentActivity).getUserInfo();
                if (TextUtils.isEmpty(userInfo)) {
                    // Reporting needs login, and the popup is dismissed either way.
                    doLogin();
                } else {
                    TravelReportActivity.startActivityToTravelReport(currentActivity, mTravelId, 10001, 2);
                }
                travelReportPop.dismiss();
            }
        });
    }

    /**
     * 登录
     */
    @LoginFilter
    private void doLogin() {
        // The body only reloads the detail. It is called wherever a protected action finds no
        // stored user info.
        doBusiness();
    }

    @Override
    public void getCollectSuccess() {
        // The collection count is read from the view's text. The +1 or -1 floats over the collect
        // icon, and isCollection is inverted last, so the branch reflects the state from before
        // the request.
        int collNum = Integer.parseInt(mCollectIonNumTv.getText().toString());
        mGoodView.setTextColor(getResources().getColor(R.color.cFFFF6262));
        if (isCollection) {
            ToastUtils.showShort(R.string.dismiss_collect);
            collNum = collNum - 1;
            mGoodView.setText("-1");
            mCollectIv.setBackgroundResource(R.drawable.ic_travel_detail_collection);
        } else {
            ToastUtils.showShort(R.string.collect_success);
            collNum = collNum + 1;
            mGoodView.setText("+1");
            mCollectIv.setBackgroundResource(R.drawable.ic_travel_detail_col_yellow);
        }
        mCollectIonNumTv.setText(String.valueOf(collNum));
        mGoodView.show(mCollectIv);
        isCollection = !isCollection;
    }

    /**
     * 旅图信息展示
     */
    private void updatePhotoLayoutView(TravelDetailBean t) {
        // Needs at least one image: the first image's URL becomes the share image, and get(0)
        // throws on an empty list.
        final List<TravelDetailBean.ImgsBean> photoList = t.getImgs();
        mShareImgUrl = photoList.get(0).getImgUrl();
        for (int i = 0; i < photoList.size(); i++) {
            // k and imgsBean are final per-iteration copies for the click lambdas, so each photo
            // opens the viewer at its own index and likes its own image.
            final int k = i;
            final TravelDetailBean.ImgsBean imgsBean = photoList.get(i);
            View photoView = View.inflate(this, R.layout.travel_detai_item, null);
            ImageView photoIv = photoView.findViewById(R.id.iv_item);
            RelativeLayout layout = photoView.findViewById(R.id.pic_like_layout);
            TextView likeNumTv = photoView.findViewById(R.id.pic_num_tv);
            ImageLiveView imageLiveView = photoView.findViewById(R.id.pic_like_iv);
            likeNumTv.setText(String.valueOf(imgsBean.getLikeNum()));
            // The like overlay shows only for status 3 or 0, matching the keyboard like rule in
            // initView.
            if (mTravelStatus == 3 || mTravelStatus == 0) {
                layout.setVisibility(View.VISIBLE);
                imageLiveView.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
                imageLiveView.setVisibility(View.GONE);
            }
            // Photos already liked start with the overlay disabled and the heart in its liked
            // state.
            if (imgsBean.getLikeStatus() == 1) {
                layout.setEnabled(false);
                imageLiveView.setLiveState(true);
            }
            photoIv.setOnClickListener(v -> {
                TravelPhotoActivity.startActivityToTravelPhoto(currentActivity, mTravelDetailBean, k);
            });
            // Tapping the overlay goes through the view's liveClick. Its onLiveClick callback
            // counts the photo like, and its onLoginNext callback reloads the detail.
            layout.setOnClickListener(v -> {
                imageLiveView.liveClick();
            });
            imageLiveView.setOnLiveClickListener(new ImageLiveView.OnLiveClickListener() {
                @Override
                public void onLiveClick() {
                    clickPicLike(likeNumTv, imgsBean);
                }

                @Override
                public void onLoginNext() {
                    doBusiness();
                }
            });
            LyGlideUtils.loadRealCornerImage(imgsBean.getImgUrl(), photoIv, R.drawable.ic_huazhu_default_corner_10, 10, 48);
            mPhotoBodyLayout.addView(photoView);
        }
    }

    /**
     * 获取点赞用户头像
     */
    private void updatePraiseList(TravelDetailBean t) {
        List<TravelDetailBean.LikesBean> detailBean = t.getLikesList();
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Room for avatars is the screen width minus 156dp, and each avatar takes 29dp. Example at
        // density 3 on 1080 px: (1080 - 468) / 87 = 7 after integer division, so at most 7
        // avatars.
        int width = outMetrics.widthPixels - SizeUtils.dp2px(156);
        int maxItem = width / SizeUtils.dp2px(29);
        mIconList.clear();
        if (detailBean.size() > maxItem) {//如果点赞人数大于最大头像展示数
            for (int m = 0; m < maxItem; m++) {
                mIconList.add(detailBean.get(m).getUserAvatar());
            }
            // The adapter gets true when the list was cut to maxItem, and false when all likers
            // fit.
            IconAdapter iconAdapter = new IconAdapter(this, mIconList, true, mTravelId);
            mRecyclerView.setAdapter(iconAdapter);
        } else {//如果点赞人数小于最大头像展示数
            for (int j = 0; j < detailBean.size(); j++) {
                mIconList.add(detailBean.get(j).getUserAvatar());
            }
            IconAdapter iconAdapter = new IconAdapter(this, mIconList, false, mTravelId);
            mRecyclerView.setAdapter(iconAdapter);
        }
    }

    @Override
    public void onAddShareCountSuccess(int amount) {
        // An amount of 0 shows no dialog.
        if (amount == 0) {
            return;
        }
        AddShareCountDlg dlg = new AddShareCountDlg(this, amount);
        dlg.show();
    }

    @Override
    public void onShareSuccess() {
        //增加分享旅途次数
        getPresenter().shareCount(mTravelId, 3);
        //增加分享送旅币
        getPresenter().addShareCount();
    }

    /**
     * 展示分享的弹窗
     */
    private void showShareDialog() {
        // The link is the configured H5 base plus the travel id. The title is a fixed prefix plus
        // the current title text, and the image is the first photo's URL, which stays unset until
        // the photos are bound.
        String shareUrl = LyConfig.BASE_URL_H5_COMMON + "tourPic?id=";
        UmShareDialog umShareDialog = new UmShareDialog(this, this);
        umShareDialog.setShareInfo(this, shareUrl + mTravelId, "云帆出游 | " + mTitleView.getText().toString(),
                "我在云帆出游APP旅途社区发现一组超吸引的旅行照片，快来围观哟！", mShareImgUrl);
        umShareDialog.show();
    }

    @Override
    public void showProgress(int viewStatus) {
        // A viewStatus of 1001 skips the loading view; every other value shows it.
        if (viewStatus != 1001) {
            loading();
        }
    }

    @Override
    public void getSendSuccess() {
        // Reloads the comments so the new comment and the updated counts appear.
        getPresenter().getCommentList(mTravelId);
    }
}
