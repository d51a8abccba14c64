/*
 * Shows a user's profile page: a collapsing header, a title bar that fades in as the page scrolls,
 * and a two-tab ViewPager whose fragments come from UserInfoContentAdapter. initData reads the
 * target user id and the starting tab from the intent extras, and checkOwner decides whether the
 * page belongs to the logged-in user. That isOwner flag then decides which controls initView
 * shows, which presenter requests doBusiness makes, and which title-bar animation the scroll
 * listener runs. Presenter results come back through the IUserInfoDetailView callbacks and update
 * the header and the follow button. EventBus subscriptions, registered in initView and removed in
 * onDestroy, reload profile data and forward follow and friend-list clicks.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.huantansheng.easyphotos.EasyPhotos;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.journey.activity.JourneyAddActivity;
import com.beldavik.module.member.adapter.UserInfoContentAdapter;
import com.beldavik.module.member.event.FollowedClickEvent;
import com.beldavik.module.member.event.InteractionFriendListEvent;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.UserInfoDetailPresenter;
import com.beldavik.module.member.view.IUserInfoDetailView;
import com.beldavik.module.member.widget.UserInfoHeadView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.SwitchVersionDialog;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.member.ActionSheetDialog;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;
import com.beldavik.view.scrollablelayoutlib.ScrollableLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDetailActivity extends MvpBaseActivity<IUserInfoDetailView, UserInfoDetailPresenter> implements IUserInfoDetailView {
    /**
     * Profile of the viewed user, set only by onGetOtherUserInfo; followUser needs it non-null
     * with a positive userId before it asks the presenter to follow.
     */
    private UserBaseInfoBean mUserBaseInfo;
    /**
     * Request code passed to the photo picker in startPhotos and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_PHOTOTS_CODE = 101;
    private ImageView mAddTravelIv;
    private TextView mTitle;
    private ImageView mBackIv;
    private ScrollableLayout mScrollView;
    private UserInfoHeadView mHead;

    /**
     * Nickname shown in the title bar once it fades in; while it is null or empty the title falls
     * back to the fixed default text.
     */
    private String mTitleStr;
    private LinearLayout mTopViewRl;
    private ImageView mUserInfoEdit;

    private ViewPager mViewPager;
    private MagicIndicator mMagicInicatorMove;

    /**
     * Tab titles with trailing spaces; setTravelNum replaces one of them with a version that
     * carries a count.
     */
    private String mTravelStr = "旅图  ";
    private String mLightTravelStr = "轻游记  ";
    private RelativeLayout mBootomTv;
    private LetvCommonTabAdapter mTabAdapter;
    private UserInfoContentAdapter mAdapter;
    /**
     * Starting tab index from the "POSITION" extra: 0 unless startLightTravel opened the page,
     * which passes 1.
     */
    private int mCurrentPosition = 0;
    private LoginUserInfo mUserInfo;
    /**
     * Id of the profile to show; 0 or less means the logged-in user's own page.
     */
    private long mUserId = 0;
    /**
     * True when the page shows the logged-in user; checkOwner recomputes it from mUserId and the
     * stored login info.
     */
    private boolean isOwner = true;
    private TextView mUserVenterGuanzhu;
    /**
     * Last known follow status of the viewed user, which updateFollowButton reads as 2 followed, 3
     * mutual, anything else not followed; the scroll handler reuses it to repaint the title-bar
     * button.
     */
    private int mFocus = 0;

    /**
     * 根据渐变色值 显示透明度
     *
     * @param fraction 渐变百分比
     */
    private void handleTitleBarColorEvaluate(float fraction) {
        // Clamps the fraction to 0..1 so the colour blending below stays in range; scroll
        // positions before the threshold give negative values.
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        // Fully scrolled: the bar turns opaque white with dark icons and the edit icon is hidden.
        if (fraction >= 1) {
            mUserInfoEdit.setVisibility(View.GONE);
            mMagicInicatorMove.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mTopViewRl.setBackgroundColor(getResources().getColor(R.color.white));
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            mUserInfoEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_user_center_edit_black));
            mTitle.setTextColor(ContextCompat.getColor(this, R.color.c555555));
        } else {
            mUserInfoEdit.setVisibility(View.VISIBLE);
            // Past halfway the back and edit icons switch to dark so they stay visible on the
            // whitening bar. At or below halfway they turn white and the tab indicator gets its
            // bottom-pop background back. Between 0.5 and 1 the indicator background is left as it
            // was.
            if (fraction > 0.5) {
                mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
                mUserInfoEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_user_center_edit_black));
            } else {
                mUserInfoEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_user_center_edit));
                mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
                mMagicInicatorMove.setBackgroundResource(R.drawable.bg_bottom_pop);
            }
            mTitle.setText(TextUtils.isEmpty(mTitleStr) ? "花粉" : mTitleStr);
            // Title text and bar background are blended from the start colour to the end colour by
            // the fraction, so 0.5 gives a colour midway between the transparent variant and the
            // opaque one.
            mTitle.setTextColor(ColorUtil.getNewColorByStartEndColor(this, fraction, R.color.c00555555, R.color.c555555));
            mTopViewRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, fraction, R.color.transparent_white, R.color.white));
        }
    }

    /**
     * Same fading as handleTitleBarColorEvaluate, but for another user's profile: there is no edit
     * icon, and instead the follow button moves between the header and the title bar.
     */
    private void handleTitleBarColorEvaluateOhters(float fraction) {
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        if (fraction >= 1) {
            mMagicInicatorMove.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mTopViewRl.setBackgroundColor(getResources().getColor(R.color.white));
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            mTitle.setTextColor(ContextCompat.getColor(this, R.color.c555555));
        } else {
            // Above halfway the title-bar follow button shows and the header's follow view hides;
            // at or below halfway it is the reverse, so only one follow control is visible at a
            // time. setFocusStatus repaints the bar button from mFocus on every call.
            if (fraction > 0.5) {
                mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
                mHead.setOtherGuanzhuView(false);
                mUserVenterGuanzhu.setVisibility(View.VISIBLE);
                setFocusStatus(mFocus, true);
            } else {
                mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
                mMagicInicatorMove.setBackgroundResource(R.drawable.bg_bottom_pop);
                mUserVenterGuanzhu.setVisibility(View.GONE);
                mHead.setOtherGuanzhuView(true);
                setFocusStatus(mFocus, true);
            }
            mTitle.setText(TextUtils.isEmpty(mTitleStr) ? "花粉" : mTitleStr);
            mTitle.setTextColor(ColorUtil.getNewColorByStartEndColor(this, fraction, R.color.c00555555, R.color.c555555));
            mTopViewRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, fraction, R.color.transparent_white, R.color.white));
        }
    }

    /**
     * Builds the tab strip for mViewPager: centred tabs spanning three quarters of the screen
     * width, grey text that turns bold yellow when selected, and a 30dp line indicator. Where a
     * setter is called twice, as setTextSize is, the later value is the one in effect.
     */
    private void initViewMagic(MagicIndicator mMagicInicatorMove) {
        mTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };
        mTabAdapter.setTextInCenter(true);
        mTabAdapter.setViewPager(mViewPager);
        mTabAdapter.setNormalColor(0xff555555);
        mTabAdapter.setSelectedColor(0xffffcb00);
        mTabAdapter.setTextSize(UIsUtils.spToPx(15));
        mTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        mTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mTabAdapter.setLineYOffset(0);
        mTabAdapter.setSelectedBold(true);
        mTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mTabAdapter.setNoTitleClip(true);
        mTabAdapter.setTitleNotGradualChange(true);
        mTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mTabAdapter.setTextSize(UIsUtils.dipToPx(15));

        // The navigator is attached to the indicator and then bound to the ViewPager, so tab taps
        // and page swipes stay in step.
        CommonNavigator commonLefthTabNavigator = new CommonNavigator(this);
        commonLefthTabNavigator.setAdapter(mTabAdapter);
        commonLefthTabNavigator.setFollowTouch(false);
        commonLefthTabNavigator.setSkimOver(false);
        commonLefthTabNavigator.setCenter(true);
        mMagicInicatorMove.setNavigator(commonLefthTabNavigator);
        ViewPagerHelper.bind(mMagicInicatorMove, mViewPager);
    }

    private void setFocusStatus(int focusStatus, boolean isOfherUser) {
        // Statuses 2 and 3 both get the grey pill style; any other value gets the yellow style
        // with white text. updateFollowButton then sets the label and the tag.
        if (focusStatus == 2) {
            mUserVenterGuanzhu.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_f4f4f4_all_corner_100));
            mUserVenterGuanzhu.setTextColor(ContextCompat.getColor(this, R.color.c555555));
        } else if (focusStatus == 3) {
            mUserVenterGuanzhu.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_f4f4f4_all_corner_100));
            mUserVenterGuanzhu.setTextColor(ContextCompat.getColor(this, R.color.c555555));
        } else {
            mUserVenterGuanzhu.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ffcf00_corner_15));
            mUserVenterGuanzhu.setTextColor(ContextCompat.getColor(this, R.color.cffffff));
        }
        updateFollowButton(focusStatus);
    }

    /**
     * 管理页面跳转和得到数据
     */
    public static void start(Context context, long useRelationId) {
        // The extras written here are read back in initData under the same keys, so the key
        // strings must match.
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("USE_RELATION_USERID", useRelationId);
        context.startActivity(intent);
    }

    public static void startLightTravel(Context context, long useRelationId) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        // Position 1 makes initData open the second tab.
        intent.putExtra("POSITION", 1);
        intent.putExtra("USE_RELATION_USERID", useRelationId);
        context.startActivity(intent);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_user_info_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods run only while
        // this screen exists.
        EventBusUtils.register(this);
        mAddTravelIv = findView(R.id.add_travel_iv);
        mHead = v.findViewById(R.id.user_travel_head_view);
        mMagicInicatorMove = v.findViewById(R.id.magic_inicator_move);
        mViewPager = v.findViewById(R.id.viewpager);
        mBackIv = v.findViewById(R.id.iv_back);
        mTitle = v.findViewById(R.id.tv_title);
        mScrollView = v.findViewById(R.id.scrollableLayout);
        mScrollView.setTopOffset(SizeUtils.dp2px(125));
        mTopViewRl = findView(R.id.rl_top_view);
        mUserInfoEdit = findView(R.id.iv_user_info_edit);
        mUserVenterGuanzhu = findView(R.id.user_center_guanzhu);
        String[] tabTitles = {mTravelStr, mLightTravelStr};
        // The adapter is built with isOwner and mUserId as they stand at this point, so initData
        // and checkOwner must already have run for the fragments to load the right user.
        mAdapter = new UserInfoContentAdapter(getSupportFragmentManager(), tabTitles, isOwner, mUserId);

        mViewPager.setAdapter(mAdapter);
        // ScrollableLayout must know which fragment's content scrolls. The first page is set here
        // and onPageSelected keeps it current. The cast requires every fragment the adapter
        // returns to implement ScrollableContainer.
        mScrollView.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mAdapter.getItem(0));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                //添加神策点击埋点
                SenCheUtils.appClickCustomize("个人主页_点击Tab");
                // Each tab switch records an analytics event labelled with the tab's name.
                if (position == 0) {
                    MobclickAgent.onEvent(UserInfoDetailActivity.this, "SocialHomepage_TypeSelection.Click", "旅图");
                } else {
                    MobclickAgent.onEvent(UserInfoDetailActivity.this, "SocialHomepage_TypeSelection.Click", "轻游记");
                }
                // Without this switch, the header would keep coordinating with the previous tab's
                // list after a swipe.
                mScrollView.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mAdapter.getItem(position));
                // On the owner's page the first tab shows the add-travel button and the second
                // shows the bottom publish bar; other users' pages show neither.
                if (isOwner) {
                    if (position == 0) {
                        mAddTravelIv.setVisibility(View.VISIBLE);
                        mBootomTv.setVisibility(View.GONE);
                    } else {
                        mAddTravelIv.setVisibility(View.GONE);
                        mBootomTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAddTravelIv.setVisibility(View.GONE);
                    mBootomTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        initViewMagic(mMagicInicatorMove);

        mScrollView.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Fraction is 0 for the first 80dp of scroll, then rises to 1 over the next 120dp.
                // For example, with dp2px(80)=240 and dp2px(120)=360, a |currentY| of 420 gives
                // (420-240)/360 = 0.5, and 600 or more is clamped to 1 by the handlers.
                float fraction = (Math.abs(currentY) - SizeUtils.dp2px(80)) * 1f / SizeUtils.dp2px(120);
                LogUtils.e("currentY: " + Math.abs(currentY) + " , fraction: " + fraction);
                if (isOwner) {
                    //用户ownerid
                    handleTitleBarColorEvaluate(fraction);
                } else {
                    //不是owerid
                    handleTitleBarColorEvaluateOhters(fraction);
                }
            }
        });
        mBackIv.setOnClickListener(this);

        // onPageSelected uses mBootomTv, so it has to be assigned before any page change fires;
        // setCurrentItem below runs after this line.
        mBootomTv = findView(R.id.bottom);
        mAddTravelIv.setVisibility(View.VISIBLE);

        mBootomTv.setOnClickListener(this);
        mAddTravelIv.setOnClickListener(this);
        mViewPager.setCurrentItem(mCurrentPosition);
        mUserInfoEdit.setOnClickListener(this);


        // Applies the same visibility rules as onPageSelected for the starting tab. The header is
        // clickable only for the owner, to change the background; the title-bar follow button is
        // clickable only on other users' pages.
        if (isOwner) {
            mHead.setOnClickListener(this);
            if (mCurrentPosition != 0) {
                mAddTravelIv.setVisibility(View.GONE);
                mBootomTv.setVisibility(View.VISIBLE);
            } else {
                mAddTravelIv.setVisibility(View.VISIBLE);
                mBootomTv.setVisibility(View.GONE);
            }
        } else {
            mUserVenterGuanzhu.setOnClickListener(this);
            mAddTravelIv.setVisibility(View.GONE);
            mBootomTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void gotoEdit() {
        EditLightTravelActivity.start(currentActivity
                , null);
    }

    @Override
    public void gotoMyList() {
        MyLightTravelsActivity.start(currentActivity);
    }

    @Override
    public void initData(Bundle ext) {
        super.initData(ext);
        // Extras come from start or startLightTravel; missing keys fall back to the first tab and
        // the user's own page.
        mCurrentPosition = ext.getInt("POSITION", 0);
        mUserId = ext.getLong("USE_RELATION_USERID", 0);
        // Has to run after mUserId is set, because ownership compares it with the logged-in id.
        checkOwner();
    }

    /**
     * 判断页面拥有者
     */
    void checkOwner() {
        // A null result means no stored login, which makes any page with a positive id someone
        // else's.
        mUserInfo = JsonUtils.fromJson(UserCenter.getInstance(getApp()).getUserInfo(), LoginUserInfo.class);
        // Id of 0 or less means the user's own page; a positive id makes it the owner's page only
        // if it equals the logged-in id. For example, when logged in as 42, opening id 42 gives
        // owner and opening id 7 does not.
        if (mUserId > 0) {
            if (mUserInfo != null) {
                if (mUserInfo.getId() != mUserId) {
                    isOwner = false;
                } else {
                    isOwner = true;
                }
            } else {
                isOwner = false;
            }
        } else {
            isOwner = true;
        }
    }

    @Override
    public void doBusiness() {
        // Owner pages load their own profile and content counts. Other pages load by mUserId, and
        // the result arrives in onGetOtherUserInfo.
        if (isOwner) {
            getPresenter().getUserBaseInfo();
            getPresenter().getOwerUgcNums();
        } else {
            getPresenter().getOtherUserInfo(mUserId);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_info_edit:
                SenCheUtils.appClickCustomize("个人主页_点击编辑资料");
                MobclickAgent.onEvent(this, "SocialHomepage_ChangeProfile.Click");
                MobclickAgent.onEvent(this, "EditInformation.Brow", "个人详情页");
                UserInfoEditActivity.start(UserInfoDetailActivity.this);
                break;
            case R.id.user_center_guanzhu:                               //关注前先判断是否登录
                // The tag is 1 or 2, as set by updateFollowButton, and followUser passes it on to
                // the presenter as the follow status.
                followUser((Integer) mUserVenterGuanzhu.getTag());
                break;
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.bottom:
                SenCheUtils.appClickCustomize("个人主页_发表轻游记");
                MobclickAgent.onEvent(this, "SocialHomepage_TravelPicture_WriteTravelTumblr.Click");

                // Publishing a light travel goes through a presenter request rather than opening a
                // screen directly.
                getPresenter().getMyLightTravelList();
                break;
            case R.id.add_travel_iv:
                SenCheUtils.appClickCustomize("个人主页_发表旅图");
                MobclickAgent.onEvent(this, "SocialHomepage_TravelPicture_PostingTravelPictures.Click");
                // startJourney carries the LoginFilter annotation.
                startJourney();
                break;
            case R.id.user_travel_head_view:
                showBackgroundSheet();
                MobclickAgent.onEvent(this, "SocialHomepage_ChangeBackground.Click");
                break;
            default:
        }
    }

    /**
     * 自己头部关注视图用
     */
    void followUser(int followStatus) {
        // Empty stored user info means nobody is logged in. In that case an analytics event is
        // recorded, LoginActivity's static page labels are set, and the login screen opens instead
        // of sending a follow request.
        if (TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("login_entrance", "用户个人中心");
                SensorsDataAPI.sharedInstance().track("registerButtonClick", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoginActivity.loginPage = "会员频道";
            LoginActivity.loginPage_sub = "会员频道-个人中心";
            LoginActivity.startActivityToLogin(currentActivity);
        } else {
            // Only other users' pages set mUserBaseInfo, so on the owner's page this branch does
            // nothing.
            if (mUserBaseInfo != null) {
                if (mUserBaseInfo.userId > 0) {
                    ///关注用户
                    getPresenter().getFollowed(mUserBaseInfo.userId, followStatus);
                }
            }
        }
    }

    /**
     * 自己头部关注视图用
     */
    void updateFollowButton(int focusStatus) {
        // Maps the follow status to a label and a tag. Statuses 2 and 3 both store tag 2 and every
        // other status stores 1; for example, status 3 shows the mutual text, but a click still
        // sends 2, the same as plain followed.
        if (focusStatus == 2) {
            mUserVenterGuanzhu.setText("已关注");
            mUserVenterGuanzhu.setTag(2);

        } else if (focusStatus == 3) {
            mUserVenterGuanzhu.setText("互相关注");
            mUserVenterGuanzhu.setTag(2);
        } else {
            mUserVenterGuanzhu.setText("+ 关注");
            mUserVenterGuanzhu.setTag(1);
        }
    }


    @Override
    public void onGetOtherUserInfo(UserBaseInfoBean data) {
        if (data != null) {
            // followUser uses this profile, and mFocus lets the scroll handler repaint the button
            // later.
            mUserBaseInfo = data;
            mTitleStr = data.nickName;
            mFocus = data.followStatus;
            updateFollowButton(data.followStatus);
            mHead.setOtherUserData(data);
        } else {
            // A null payload is treated as a load failure.
            loadError(null);
        }
    }


    /**
     * 获取自己的用户信息用
     */
    @Override
    public void onGetUserBaseInfo(UserBaseInfoBean data) {
        // Unlike onGetOtherUserInfo, this leaves mUserBaseInfo unset, so follow requests never go
        // out from the owner's page. The edit icon appears only after the user's own data arrives.
        if (data != null) {
            mTitleStr = data.nickName;
            mHead.setData(data);
            mUserInfoEdit.setVisibility(View.VISIBLE);
        } else {
            loadError(null);
        }
    }


    @Override
    public void onGetUgcNums(Map<String, String> nums) {
        // The counts map is passed straight to the header.
        mHead.setUserUgcNums(nums);
    }

    /**
     * 修改关注状态用
     */
    @Override
    public void onGetFollow(String msg) {

        if (msg != null) {
            try {
                // The status arrives as text that may be a decimal. Parsing it through Double and
                // casting truncates, so "2.0" gives 2 and "3" gives 3. Text that is not a number
                // is ignored and leaves both follow controls unchanged.
                int num = (int) java.lang.Double.valueOf(msg).doubleValue();
                mFocus = num;
                ///修改自己头部关注状态
                setFocusStatus(num, true);
                // Both the title-bar button and the header's follow view are updated, so they
                // agree whichever one is visible.
                mHead.setFollowed(num);
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    public void onUploadImgs(String localPath, String serverPath) {
        // Needs both paths; only the local one is used, so the header shows the file from the
        // device.
        if (localPath == null || serverPath == null) return;
        mHead.setLocalUserBgUrl(localPath);
    }

    public ImageView getmAddTravelIv() {
        return mAddTravelIv;
    }

    /**
     * 发表游记用
     */
    @LoginFilter(pageName = "个人中心添加旅途")
    public void startJourney() {
        JourneyAddActivity.startJourneyActivity(currentActivity);
    }

    public void setTravelNum(RefreshFlagEvent persist) {
        // The flag decides which title is rebuilt. For example, a travel-total event with total 12
        // turns the first title into "旅图 12" and keeps the second. Both adapters are notified so
        // the pager and the indicator redraw.
        if (persist != null) {
            if (persist.flag == RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC_TAVEL_TOTAL) {
                mTravelStr = String.format("旅图 %s", String.valueOf(persist.total));
                String[] emptyTitles = {mTravelStr, mLightTravelStr};
                mAdapter.setTabTitles(emptyTitles);
                mAdapter.notifyDataSetChanged();
                mTabAdapter.notifyDataSetChanged();
            } else if (persist.flag == RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC_LIGHT_TRAVEL_TOTAL) {
                mLightTravelStr = String.format("轻游记 %s", String.valueOf(persist.total));
                String[] emptyTitles = {mTravelStr, mLightTravelStr};
                mAdapter.setTabTitles(emptyTitles);
                mAdapter.notifyDataSetChanged();
                mTabAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showProgress(int progress) {
        // The progress value is ignored; any progress report just shows the loading state.
        loading();
    }

    @Override
    public void onCompleted(int id) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int id) {
        // The error state is always set; a toast appears only when a throwable is supplied.
        loadError(e);
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @NonNull
    @Override
    public UserInfoDetailPresenter createPresenter() {
        return new UserInfoDetailPresenter(getApplicationContext());
    }

    void showBackgroundSheet() {
        // The sheet has a single entry, and the listener starts the picker for one photo only when
        // which is 1.
        SwitchVersionDialog.SheetDialogUtil.showActionSheetDialog(currentActivity, new String[]{"设置主页背景"}, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 1:
                        //添加神策的埋点
                        SenCheUtils.appClickCustomize("个人主页_点击设置主页背景");
                        startPhotos(1, REQUEST_PHOTOTS_CODE);
                        break;
                }
            }
        });
    }

    private void startPhotos(int maxPhotos, int reqCode) {
        // The picker loads images through GlideEngine, limits the selection to maxPhotos and
        // returns through onActivityResult with reqCode. The FileProvider authority string must
        // match the provider declared in the app manifest.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setCount(maxPhotos)
                .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                .setAdView(new TextView(this), true, null, false)
                .start(reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            if (requestCode == REQUEST_PHOTOTS_CODE) {
                onBackPressed();
            }
        } else {
            if (requestCode == REQUEST_PHOTOTS_CODE) {
                // Reads the picked list under the picker's result key. A missing or empty list
                // stops here; otherwise the presenter receives the list for upload.
                ArrayList photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (photos == null || photos.size() <= 0) return;
                getPresenter().getPicUrlForList(photos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(RefreshFlagEvent event) {
        // Only REFRESH_FLAG_USER_INFO_DETAIL on an owner page reloads the profile; other flags and
        // other users' pages ignore the event.
        if (event != null) {
            if (isOwner && event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_INFO_DETAIL) {
                getPresenter().getUserBaseInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractionFriendListEvent(InteractionFriendListEvent event) {
        // Several instances of this screen can sit on the back stack, all registered. Only the one
        // on top acts, so a single friend list opens.
        if (ActivityUtils.getTopActivity().equals(this)) {
            // isOwner is passed along so the friend list knows whether it belongs to the logged-in
            // user.
            InteractionFriendListActivity.startActivity(this, event.userId, event.position, isOwner);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowedClickEvent(FollowedClickEvent event) {
        // Same top-of-stack check, so only the visible page sends a follow request; the event's
        // tag has the same meaning as the button tag in onWidgetClick.
        if (ActivityUtils.getTopActivity().equals(this)) {
            followUser(event.tag);
        }
    }
}
