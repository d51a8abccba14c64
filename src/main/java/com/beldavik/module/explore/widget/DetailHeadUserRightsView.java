/*
 * Builds a header card for a hotel detail screen that shows the member's level title, a discount
 * line and an entry to a rights page. setBrand stores the brand and hotel id, then calls initData.
 * initData shows a login prompt when no user info is stored; otherwise it styles the card by level
 * and fetches that level's rights. The fetched bean is kept in mMemberRightBean, and a later tap
 * uses it to open the rights screen; if it is absent, the tap reloads instead. Brand 180 switches
 * to a reduced mode with its own texts and no arrow, and the pending request is cancelled on
 * detach.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.MemberRightBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.HotelUserRightsActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.SenCheUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailHeadUserRightsView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTitle;
    private TextView mDes;
    private ImageView mIcNext;

    private MemberRightBean mMemberRightBean;
    private int mBrand;
    private String mHotelId;
    /**
     * Holds only the latest request. Each getVipLevelRightsDetail call overwrites it without
     * cancelling the one before.
     */
    private Subscription mRightsSubscription;

    public DetailHeadUserRightsView(Context context) {
        this(context, null);
    }

    public DetailHeadUserRightsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailHeadUserRightsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the response callbacks from changing visibility or text after the
        // view has left the window.
        if (mRightsSubscription != null && !mRightsSubscription.isUnsubscribed()) {
            mRightsSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        findViewById(R.id.detail_user_right).setOnClickListener(this);

        mTitle = findViewById(R.id.user_level_title);
        mDes = findViewById(R.id.user_level_des);
        mIcNext = findViewById(R.id.ic_next);
        super.onFinishInflate();
    }

    @LoginFilter(pageName = "会员权益")
    private void gotoRightsDetail() {
        if (!isAllianceHotel()) {
            if (mMemberRightBean != null && mMemberRightBean.baseRights != null) {
                HotelUserRightsActivity.startActivity(mContext, mMemberRightBean);
            } else {
                if (mContext instanceof HotelDetailActivity) {
                    ((HotelDetailActivity) mContext).onLoginRefresh();
                }
                initData();
            }
        }
    }

    @Override
    @FastClickFilter
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Records the click in two analytics services with a login-state flag before navigating.
        if (v.getId() == R.id.detail_user_right) {
            SenCheUtils.appClickCustomize("酒店详情_点击会员礼遇");
            HashMap<String, String> map = new HashMap<>();
            if (TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())) {
                map.put("IsLogin", "未登录");
            } else {
                map.put("IsLogin", "登录");
            }
            MobclickAgent.onEvent(mContext, "HotelDetail_MemberCard.Click", map);
            gotoRightsDetail();
            // Set after gotoRightsDetail returns, so it is in place by the time this click handler
            // finishes.
            LoginActivity.loginPage = "酒店详情";
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Must run after inflation, because initData writes to mTitle and mDes. It is also the only
     * place mBrand and mHotelId are set before the request reads them.
     */
    public void setBrand(int brand, String hotelId) {
        mBrand = brand;
        mHotelId = hotelId;
        initData();
    }

    public void initData() {
        // In the logged-out case no request is sent, and mMemberRightBean keeps whatever an
        // earlier fetch stored.
        if (TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())) {
            if (isAllianceHotel()) {
                mTitle.setText("登录查看会员折扣");
            } else {
                mTitle.setText("登录查看会员折扣及专属权益");
            }
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
            mDes.setText("");
            setBackgroundResource(R.drawable.bg_level_gold);
        } else {
            initLoginData();
        }
    }

    public void initLoginData() {
        // Levels 1 to 6 each choose a title, text colours and background. Any other value keeps
        // the previous styling but still goes on to the fetch below.
        int userInfoLevel = UserCenter.getInstance(mContext).getUserInfoLevel();
        if (1 == userInfoLevel) {
            mTitle.setText(String.format("%s优惠", "金卡会员"));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cFF4D3300));
            mDes.setTextColor(ContextCompat.getColor(mContext, R.color.cFF4D3300));
            setBackgroundResource(R.drawable.bg_level_gold);
        } else if (2 == userInfoLevel) {
            mTitle.setText(String.format("%s优惠", "白金会员"));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cFF4D1900));
            mDes.setTextColor(ContextCompat.getColor(mContext, R.color.cFF4D1900));
            setBackgroundResource(R.drawable.bg_level_platinum);
        } else if (3 == userInfoLevel) {
            mTitle.setText(String.format("%s优惠", "钻石会员"));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cFF00264D));
            mDes.setTextColor(ContextCompat.getColor(mContext, R.color.cFF00264D));
            setBackgroundResource(R.drawable.bg_level_diamond);
        } else if (4 == userInfoLevel) {
            mTitle.setText(String.format("%s优惠", "黑金会员"));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cFF1A0D00));
            mDes.setTextColor(ContextCompat.getColor(mContext, R.color.cFF1A0D00));
            setBackgroundResource(R.drawable.bg_level_black);
        }else if (5 == userInfoLevel) {
            mTitle.setText(String.format("%s优惠", "紫金会员"));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.c754080));
            mDes.setTextColor(ContextCompat.getColor(mContext, R.color.c754080));
            // Level 5 is the only level whose background is a left-to-right gradient built in code
            // rather than a drawable resource.
            int[] colors = {0xFF754080, 0xFFFFFFFF};
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            GradientDrawable drawable = new GradientDrawable(orientation, colors);
            setBackground(drawable);
        }else if (6 == userInfoLevel) {
            mTitle.setText(String.format("%s优惠", "普卡会员"));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cFF17294D));
            mDes.setTextColor(ContextCompat.getColor(mContext, R.color.cFF17294D));
            setBackgroundResource(R.drawable.bg_level_common);
        }
        // Brand 180 gets a smaller title and no arrow, which matches gotoRightsDetail doing
        // nothing for that brand.
        if (isAllianceHotel()) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mIcNext.setVisibility(INVISIBLE);
        } else {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mIcNext.setVisibility(VISIBLE);
        }
        getVipLevelRightsDetail(userInfoLevel);
    }


    /**
     * 获取会员等级权益详情
     */
    public void getVipLevelRightsDetail(int level) {
        // The server reads level, brand and hotelId as strings. The hotelId is passed exactly as
        // given to setBrand.
        Map<String, String> builder = new HashMap<>();
        builder.put("level", String.valueOf(level));
        builder.put("brand", String.valueOf(mBrand));
        builder.put("hotelId", mHotelId);

        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // views can be updated directly inside them.
        mRightsSubscription = RetrofitClient.create_M().getUserRightsDetail(builder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<MemberRightBean, Errors>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure hides the whole card rather than showing partial
                        // data.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onNext(BaseResult<MemberRightBean, Errors> result) {
                        int code = result.getCode();
                        // The bean is replaced before the code check. A response with null data
                        // therefore clears the previous bean, and the next tap reloads instead of
                        // opening the rights screen.
                        mMemberRightBean = result.data;
                        if (code != 0 || mMemberRightBean == null) {
                            setVisibility(GONE);
                        } else {
                            if (isAllianceHotel()) {
                                // For brand 180 the server's description replaces the level title,
                                // and the discount line is cleared.
                                setLevelInfo(mMemberRightBean.description);
                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                String rightDiscount = mMemberRightBean.rightDiscount;
                                if (rightDiscount != null && !TextUtils.isEmpty(rightDiscount.trim())) {
                                    // A two-character value gets a decimal point after its first
                                    // digit, and a trailing "0" is dropped. For example, "85"
                                    // becomes "8.5", "90" becomes "9", and a single character such
                                    // as "8" stays as it is.
                                    if (rightDiscount.length() > 1) {
                                        String decimalVale = rightDiscount.substring(1);
                                        if ("0".equals(decimalVale)) {
                                            rightDiscount = rightDiscount.charAt(0) + "";
                                        } else {
                                            rightDiscount = rightDiscount.charAt(0) + "." + rightDiscount.substring(1);
                                        }
                                    }
                                    stringBuilder.append("本人预订房费").append(rightDiscount).append("折").append(" ");
                                }
                                // The builder is empty only when rightDiscount is null or blank.
                                // In that case the line is hidden but still keeps its space.
                                if (TextUtils.isEmpty(stringBuilder.toString())) {
                                    mDes.setVisibility(View.INVISIBLE);
                                } else {
                                    mDes.setVisibility(View.VISIBLE);
                                    mDes.setText(stringBuilder.toString());
                                }
                            }
                            // The card becomes visible again only after a successful response,
                            // which undoes any earlier failure that hid it.
                            setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void setLevelInfo(String desc) {
        mTitle.setText(desc);
        mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
        mDes.setText("");
    }

    /**
     * A true result, when mBrand is 180, selects the reduced mode in initData, initLoginData, the
     * response handling and gotoRightsDetail.
     */
    public boolean isAllianceHotel() {
        return mBrand == 180;
    }
}
