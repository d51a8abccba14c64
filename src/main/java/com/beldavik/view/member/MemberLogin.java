/*
 * Shows the logged-in member channel: a two-page pager of VIP cards, a four-column rights grid and
 * a gift banner. Pager scrolling, overscroll and the first-use guide animation all turn a pager
 * offset into a scroll of the wide background image through getRatio, so the image moves more
 * slowly than the cards. setUserData feeds the server bean to both adapters and to serDesReMark,
 * which picks the banner text and stores a mode in mBirthdayType that onClick later reads.
 * postDelayedAnimation may run before data arrives; it then sets a flag and setUserData replays
 * it.
 */
package com.beldavik.view.member;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.module.member.activity.UserInfoEditActivity;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.module.member.adapter.HomeMemberRightAdapter;
import com.beldavik.module.member.adapter.MemberVipInfoAdapter;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.widget.MemberVipUpdataView;
import com.beldavik.module.member.widget.dialog.BirthdayGiftDialog;
import com.beldavik.util.SPUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.skeletonscreen.SkeletonUtils;
import com.beldavik.view.skeletonscreen.ViewSkeletonScreen;
import com.beldavik.view.viewpager.BounceBackViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登陆后
 */

public class MemberLogin extends RelativeLayout implements View.OnClickListener, MemberVipUpdataView.OnChangeListener {

    /**
     * Read with default true, so the guide plays until postDelayedAnimation stores false.
     */
    public static final String MEMBER_FIRST_ANIMATION_GUIDE = "MEMBER_FIRST_ANIMATION_GUIDE";//判断是否从未使用过
    /**
     * Holds the day the upgrade coupon banner was last clicked; matching today's day hides that
     * banner for the rest of the day.
     */
    private static final String MEMBER_UPDATA_LEVEL_GIF_RECEIVE_DATA = "MEMBER_UPDATA_LEVEL_GIF_RECEIVE_DATA";
    private int mGradeNum = 0;
    private RecyclerView mRightList;
    private HomeMemberRightAdapter mAdapter;
    private RelativeLayout mGift;
    private TextView mBirthdayDesc;
    private ImageView mGiftNext;
    private Context mContext;
    private LinearLayout mIndicatorLl;
    private ViewSkeletonScreen mSkeleton;
    private OnChangeBirth mOnChangeBirth;
    private boolean isHintBirth = false;
    private int mWidthOfPagers = ScreenUtils.getScreenWidth() * 2 + SizeUtils.dp2px(136);//居中需要添加的宽度
    private ImageView mImage;
    private BounceBackViewPager mViewPage;
    private HorizontalScrollView mScrollView;
    private int mWidth;
    /**
     * Banner mode read by onClick: 1 claims the birthday coupon, 2 opens profile editing, -100
     * opens the VIP centre, 0 does nothing.
     */
    private int mBirthdayType;
    private HomeMemberV2Bean mHomeMemberBean;
    private MemberVipInfoAdapter mVipAdapter;
    /**
     * Card of the current page, which receives the per-pixel scroll callbacks.
     */
    private MemberVipUpdataView mCurrentView;
    private int mCurrentPosition = 0;
    /**
     * True once the upgrade coupon banner was clicked today, which makes serDesReMark skip that
     * banner.
     */
    private boolean isLevelGifGone = false;

    public MemberLogin(Context context) {
        this(context, null);
    }

    public MemberLogin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberLogin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // The skeleton covers the card until setUserData or hideSkeleton hides it.
        mSkeleton = SkeletonUtils.getInstance().getViewSkeleton(this, R.layout.skeleton_member_rights_card);
        mSkeleton.show();
        mGradeNum = UserCenter.getInstance(mContext).getUserInfoLevel();
        mRightList = (RecyclerView) findViewById(R.id.rights_list);
        mAdapter = new HomeMemberRightAdapter(mContext);
        mRightList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mRightList.setNestedScrollingEnabled(false);
        mRightList.setFocusable(false);
        mRightList.setAdapter(mAdapter);
        mGift = (RelativeLayout) findViewById(R.id.rl_birthday_gift);
        mGift.setOnClickListener(this);
        mBirthdayDesc = (TextView) findViewById(R.id.tv_brithday_desc);
        mGiftNext = (ImageView) findViewById(R.id.iv_next);
        mViewPage = (BounceBackViewPager) findViewById(R.id.vp_viewpager);
        mImage = (ImageView) findViewById(R.id.image_bg);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        // Used on page 1 to turn the pager offset into the distance still left to the settled
        // position.
        mWidth = ScreenUtils.getScreenWidth() + SizeUtils.dp2px(16);
        mVipAdapter = new MemberVipInfoAdapter(mContext, this);
        mViewPage.setAdapter(mVipAdapter);

        mIndicatorLl = (LinearLayout) findViewById(R.id.indicator_ll);
        // Exactly two dots are added, one per pager page, so updateIndicator's positions 0 and 1
        // map to them.
        mIndicatorLl.removeAllViews();

        addIndicator(0);
        addIndicator(1);

        // Page 0 is shown first, so its card gets scroll callbacks until onPageSelected swaps it.
        mCurrentView = mVipAdapter.getView(0);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Absolute pager scroll plus a 60dp base offset; at position 0 with no offset this
                // is 60dp, the same rest value used after inflation.
                float dx = position * mViewPage.getWidth() + positionOffsetPixels + SizeUtils.dp2px(60);
                //覆盖两页三位
                float dis = dx * getRatio() / 3f;
                mScrollView.scrollTo((int) dis, mScrollView.getScrollY());
                // On page 0 the card gets the raw rightward offset; on page 1 it gets mWidth minus
                // the offset, which is 0 once the page has settled.
                if (mCurrentPosition == 0) {
                    mCurrentView.opRationRight(positionOffsetPixels);
                } else {
                    if (positionOffsetPixels == 0) {
                        mCurrentView.opRationLeft(0);
                    } else {
                        mCurrentView.opRationLeft(mWidth - positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection moves the hint, card, position and dots to the new page; the analytics
                // label names the swipe direction.
                mVipAdapter.setShowHint(position);
                mCurrentView = mVipAdapter.getView(position);
                mCurrentPosition = position;
                updateIndicator(position);
                SensorsUtils.appClick("会员频道", position == 0 ? "右划查看成长值" : "左划查看房晚");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPage.setOnBackListener(new BounceBackViewPager.OnBackListener() {
            @Override
            public void changeBounce(float positionOffset, int positionOffsetPixels) {
                // The hint stays hidden while the pager is pulled past an edge, and onRelease
                // shows it again for the same page.
                mVipAdapter.hideHint(mCurrentPosition);
                float dx = 0f;
                // A negative overscroll is past the left edge of page 0. Otherwise it is past page
                // 1, whose base offset is one pager width; that matches the rest position
                // computed in onPageScrolled.
                if (positionOffset < 0) {
                    dx = SizeUtils.dp2px(60) + positionOffset;//覆盖两页三位
                    float dis = dx * getRatio() / 3f;
                    mScrollView.scrollTo((int) dis, mScrollView.getScrollY());
                } else {
                    dx = mViewPage.getWidth() + SizeUtils.dp2px(60) + positionOffset;//覆盖两页三位
                    float dis = dx * getRatio() / 3f;
                    mScrollView.scrollTo((int) dis, mScrollView.getScrollY());
                }
            }

            @Override
            public void onRelease(int position) {
                mVipAdapter.setShowHint(mCurrentPosition);
            }
        });

        // Places the background at page 0's rest position, matching onPageScrolled with position 0
        // and offset 0.
        float dx = SizeUtils.dp2px(60);
        float dis = dx * getRatio() / 3f;
        mScrollView.scrollTo((int) dis, mScrollView.getScrollY());
        // Compares today's day with the stored click day, so the upgrade coupon banner comes back
        // on a later day.
        isLevelGifGone = TimeUtils.getCurrentDay().equals(SPUtils.getInstance().getString(MEMBER_UPDATA_LEVEL_GIF_RECEIVE_DATA));
        super.onFinishInflate();
    }

    /**
     * Ratio of how far the image can scroll beyond the pager to the pager span; for example, an
     * image 2000px wide, a pager 1000px wide and a span width of 3000px give 1000 / 2000 = 0.5.
     */
    public float getRatio() {
        float imageWidth = mImage.getWidth();
        float pagerSpan = mWidthOfPagers - mViewPage.getWidth();
        float imageOverflow = imageWidth - mViewPage.getWidth();
        return imageOverflow / pagerSpan;
    }

    private void addIndicator(int i) {
        ImageView indicator = new ImageView(mContext);
        // The view is added first so the parent LinearLayout gives it default
        // LinearLayout.LayoutParams, which makes the cast below valid.
        mIndicatorLl.addView(indicator);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        if (i == 0) {
            //第一个点没有左边距
            params.leftMargin = 0;
            // The first dot starts in the selected style because page 0 is shown first.
            indicator.setBackgroundResource(R.drawable.shape_ccb17a_size_2_8);
        } else {
            params.leftMargin = SizeUtils.dp2px(2);
            indicator.setBackgroundResource(R.drawable.shape_999999_oval_2);
        }
        indicator.setLayoutParams(params);
    }

    /**
     * 根据当前页设置选中红点
     */
    private void updateIndicator(int position) {
        // Every dot is restyled, so only the dot at position looks selected; a position past the
        // last dot leaves none selected.
        int childCount = mIndicatorLl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView childAt = (ImageView) mIndicatorLl.getChildAt(i);
            if (i == position) {
                childAt.setBackgroundResource(R.drawable.shape_ccb17a_size_2_8);
            } else {
                childAt.setBackgroundResource(R.drawable.shape_999999_oval_2);
            }
        }
    }

    public void hideSkeleton() {
        // Null-checked because this may be called before onFinishInflate has created the skeleton.
        if (mSkeleton != null) {
            mSkeleton.hide();
        }
    }

    public void setOnChangeBirth(OnChangeBirth onChangeBirth) {
        mOnChangeBirth = onChangeBirth;
    }

    /**
     * Precedence: hint mode first; then a type 2 reminder with a non-empty desc; then a type 3
     * reminder with receiveStatus 2 that was not clicked today. Only if none of these match does
     * the listener get false.
     */
    public void serDesReMark(HomeMemberV2Bean homeMemberBean) {
        if (isHintBirth) {
            mGiftNext.setVisibility(View.GONE);
            mBirthdayDesc.setText("生日当月1号即可领取大礼包，记得回来哦～");
            // Mode 0 makes a click on the banner do nothing.
            mBirthdayType = 0;
            if (mOnChangeBirth != null) {
                mOnChangeBirth.changeMargin(true);
            }
        } else {
            mGiftNext.setVisibility(View.VISIBLE);
            if (homeMemberBean.remindMsgVO != null && 2 == homeMemberBean.remindMsgVO.type) {
                if (homeMemberBean.remindMsgVO.data != null) {
                    if (!TextUtils.isEmpty(homeMemberBean.remindMsgVO.data.desc)) {
                        mBirthdayDesc.setText(homeMemberBean.remindMsgVO.data.desc);
                        // The server-provided type decides the click action: 1 claims the coupon
                        // and 2 opens profile editing.
                        mBirthdayType = homeMemberBean.remindMsgVO.data.type;
                        if (mOnChangeBirth != null) {
                            mOnChangeBirth.changeMargin(true);
                        }
                        return;
                    }
                }
            }
            if (!isLevelGifGone && homeMemberBean.remindMsgVO != null && 3 == homeMemberBean.remindMsgVO.type) {
                if (homeMemberBean.remindMsgVO.data != null) {
                    if (2 == homeMemberBean.remindMsgVO.data.receiveStatus) {
                        mBirthdayDesc.setText("你有一张升级礼券待领取");
                        // -100 is the mode that onClick reads as the upgrade coupon.
                        mBirthdayType = -100;
                        if (mOnChangeBirth != null) {
                            mOnChangeBirth.changeMargin(true);
                        }
                        return;
                    }
                }
            }
            if (mOnChangeBirth != null) {
                mOnChangeBirth.changeMargin(false);
            }
        }
    }

    public void setHintBirth(boolean hintBirth) {
        isHintBirth = hintBirth;
        // Re-runs the banner choice with the last data; without data the new flag takes effect on
        // the next setUserData.
        if (mHomeMemberBean != null) {
            serDesReMark(mHomeMemberBean);
        }
    }

    /**
     * Set when the guide was requested before any data arrived, so setUserData can play it then.
     */
    private boolean isNeedLoadFirst = false;

    public void setUserData(HomeMemberV2Bean homeMemberBean) {
        // Stored before serDesReMark and the guide replay, because postDelayedAnimation checks
        // mHomeMemberBean for null.
        mHomeMemberBean = homeMemberBean;
        // Not null-checked, so this needs onFinishInflate to have run.
        mSkeleton.hide();
        if (mGradeNum != homeMemberBean.level) {
            mGradeNum = homeMemberBean.level;
        }
        serDesReMark(homeMemberBean);
        mAdapter.setRightDatas(homeMemberBean.rights);
        mVipAdapter.setDatas(homeMemberBean);
        // The replay checks the preference again, so the guide still plays only while the stored
        // flag is true.
        if (isNeedLoadFirst)
            postDelayedAnimation();
    }

    /**
     * 判断是否是第一次使用
     */
    public void postDelayedAnimation() {
        // 数据未加载时推迟到 setUserData 再播放
        isNeedLoadFirst = (mHomeMemberBean == null);
        boolean showFirstGuide = SPUtils.getInstance().getBoolean(MEMBER_FIRST_ANIMATION_GUIDE, true);
        if (!showFirstGuide || isNeedLoadFirst) {
            return;
        }
        // The flag is stored before the animation starts, so later calls return early even if this
        // run is cut short.
        SPUtils.getInstance().put(MEMBER_FIRST_ANIMATION_GUIDE, false);
        // The four evenly spaced keyframes take roughly one second each across the 3000ms: sliding
        // out to 60dp, holding, then sliding back to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, SizeUtils.dp2px(60), SizeUtils.dp2px(60), 0);
        valueAnimator.setDuration(3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Scrolls the pager directly to imitate a swipe, then moves the background and the
                // card with the same formula as onPageScrolled on page 0.
                mViewPage.scrollTo(progress, 0);
                float dx = progress + SizeUtils.dp2px(60);//覆盖两页三位
                float dis = dx * getRatio() / 3f;
                mScrollView.scrollTo((int) dis, mScrollView.getScrollY());
                mCurrentView.opRationRight(progress);
            }
        });
        //延时
        valueAnimator.setStartDelay(800);
        valueAnimator.start();
    }

    @Override
    public void onChangePosition(int position) {
        if (mViewPage != null) {
            // Smooth page change requested from a card; onPageSelected then updates the state and
            // dots.
            mViewPage.setCurrentItem(position, true);
        }
    }

    @FastClickFilter
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.rl_birthday_gift) {
            // Dispatch uses the mode set by serDesReMark; mode 0 and any other value do nothing
            // apart from the click tracking below.
            if (mBirthdayType == 1) {
                SensorsUtils.appClick("会员频道", "点击领取生日礼包");
                RetrofitClient.create_M().getBirthdayCoupon()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResult<Long, Errors>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseResult<Long, Errors> result) {
                                // Code 0 means success: a refresh event is posted and the dialog
                                // shows the returned amount; any other code shows the server
                                // message.
                                if (result.getCode() == 0) {
                                    EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UPDATA_BIRTHDAY_CURRENT_MONTH));

                                    BirthdayGiftDialog dialog = new BirthdayGiftDialog(mContext);
                                    dialog.setMoney(result.data);
                                    dialog.show();
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        });
            } else if (mBirthdayType == 2) {
                UserInfoEditActivity.start(mContext);
            } else if (mBirthdayType == -100) {
                // Saving today's day keeps the upgrade banner hidden until tomorrow, and the field
                // updates the current instance at once.
                SPUtils.getInstance().put(MEMBER_UPDATA_LEVEL_GIF_RECEIVE_DATA, TimeUtils.getCurrentDay());
                isLevelGifGone = true;
                //升级礼券
                VipCoreActivity.start(mContext, "会员频道");
            }
        }
        // Runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Receives true when the banner has text to show and false when no reminder applies.
     */
    public interface OnChangeBirth {
        void changeMargin(boolean change);
    }


}
