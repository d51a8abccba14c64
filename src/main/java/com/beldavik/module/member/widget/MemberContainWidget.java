/*
 * Shows a member-centre panel with order shortcuts, a service grid and counters for points,
 * coupons, cards and wallet, and routes each tap to the matching screen. After inflation,
 * onFinishInflate wires the views and fills the grid with eight placeholder items. The host then
 * calls setUserData or setNoLogin to fill the counters, and initServiceData to replace the grid
 * items. onClick sends anyone with no stored user info to login first; otherwise it records
 * analytics and opens the screen for the tapped view. A date stamp kept in shared preferences
 * links coupon taps to the expiring-coupon marker that setUserData shows or hides.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.constant.MemberMoreServiceConstant;
import com.beldavik.db.UserCenter;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.message.MemberServiceBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.hotel.activity.HistoryRecordActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MyCardActivity;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.module.member.activity.MyWalletActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.adapter.MemberMoreServiceAdapter;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.member.BadgeImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberContainWidget extends RelativeLayout implements View.OnClickListener {
    /**
     * Preference key for the day of the last coupon tap, or an empty string. setUserData reads it
     * to decide whether the expiring-coupon marker shows.
     */
    private static final String MEMBER_COUPON_OVERDUE_CLICK_DATA = "MEMBER_COUPON_OVERDUE_CLICK_DATA";

    private RecyclerView mRecyclerView;
    private MemberMoreServiceAdapter mAdapter;
    private BadgeImageView mWaitPay;
    private ImageView mOverdue;
    private TextView mYouhuiquan;//优惠券文本
    private TextView mMoneyScoreTv;//可用积分
    private TextView mMoneyCouponTv;//可用优惠券
    /**
     * Last bean passed to setUserData. It stays null until then, and the points branch of onClick
     * does nothing while it is null.
     */
    private HomeMemberV2Bean mHomeMemberBean;
    private TextView mCardTv;//卡包
    private TextView mMoneyTv;//余额
    /**
     * Optional callback. When it is null, a points tap with no cached URL does nothing.
     */
    private IScoreMallListener mScoreMallListener;
    private Context mContext;
    public MemberContainWidget(Context context) {
        this(context,null);
    }

    public MemberContainWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberContainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Fills the grid with eight placeholder items, two rows of four, before real data arrives. It
     * uses mAdapter, so it must run after initView.
     */
    private void initDeFault() {
        List<MemberServiceBean> list = new ArrayList<>();
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        list.add(new MemberServiceBean(MemberMoreServiceConstant.SERVICE_NO_DATA));
        mAdapter.setDatas(list);
    }

    private void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Four columns laid out vertically, so the eight placeholders form two rows.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        // With nested scrolling off, the enclosing scroll container moves the grid along with the
        // rest of the page.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mAdapter = new MemberMoreServiceAdapter(mContext);

        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.order_all).setOnClickListener(this);
        findViewById(R.id.ll_wait_pay).setOnClickListener(this);
        findViewById(R.id.ll_wait_travel).setOnClickListener(this);
        findViewById(R.id.ll_wait_comment).setOnClickListener(this);
        findViewById(R.id.ll_wait_cancel).setOnClickListener(this);

        findViewById(R.id.ll_follow).setOnClickListener(this);
        findViewById(R.id.ll_score).setOnClickListener(this);
        findViewById(R.id.ll_coupon).setOnClickListener(this);
        findViewById(R.id.ll_broser_history).setOnClickListener(this);

        findViewById(R.id.ll_surplus).setOnClickListener(this);
        findViewById(R.id.ll_money_score).setOnClickListener(this);
        findViewById(R.id.ll_money_card).setOnClickListener(this);
        findViewById(R.id.ll_money_coupon).setOnClickListener(this);
        mYouhuiquan = (TextView) findViewById(R.id.my_youhuiquan_tv);
        mWaitPay = (BadgeImageView) findViewById(R.id.wait_pay);
        mOverdue = (ImageView) findViewById(R.id.iv_coupon_overdue);
        mMoneyCouponTv = (TextView) findViewById(R.id.coupon_tv);
        mCardTv = (TextView) findViewById(R.id.card_tv);
        mMoneyScoreTv = (TextView) findViewById(R.id.score_tv);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        // Counters start at zero and ¥0.00, the same values that setNoLogin restores.
        mMoneyCouponTv.setText(String.valueOf(0));
        mMoneyScoreTv.setText(String.valueOf(0));
        mCardTv.setText(String.valueOf(0));
        mMoneyTv.setText("¥0.00");
    }

    /**
     * A waitPayNum of 1 or more shows a red dot badge at size 6. Zero or a negative value clears
     * it with showBadge(0).
     */
    private void setOrder(HomeMemberV2Bean homeMemberBean) {
        if (homeMemberBean.waitPayNum > 0) {
            mWaitPay.showBadge(R.drawable.ic_spot_red, 6);
        } else {
            mWaitPay.showBadge(0);
        }
    }

    /**
     * Replaces the grid items, including the placeholders set at inflation.
     */
    public void initServiceData(List<MemberServiceBean> list) {
        mAdapter.setDatas(list);
    }

    @Override
    @FastClickFilter
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An empty user-info string counts as logged out. Any tapped view then fires the
        // registration analytics, sets the static entry labels on LoginActivity and opens login
        // instead of its own screen.
        if(TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())){
            try {
                JSONObject pageBrowseJson = new JSONObject();
                pageBrowseJson.put("login_entrance","会员频道");
                SensorsDataAPI.sharedInstance().track("registerButtonClick", pageBrowseJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> mMap = new HashMap<>();
            mMap.put("PageFrom", "会员频道");
            MobclickAgent.onEvent(mContext, "QuickSignIn.Brow", mMap);
            LoginActivity.loginPage = "会员频道";
            LoginActivity.loginPage_sub = "会员频道";
            LoginActivity.startActivityToLogin(mContext);
            // trackViewOnClick runs on this early-return path as well as at the end, so each tap
            // is reported once either way.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.order_all:
                SensorsUtils.appClick("会员频道","全部订单");
                OrderListActivity.start(mContext, OrderListActivity.TYPE_All);
                break;
            case R.id.ll_wait_pay:
                SensorsUtils.appClick("会员频道","待付款订单");
                OrderListActivity.start(mContext, OrderListActivity.TYPE_WAIT_PAY);
                break;
            case R.id.ll_wait_travel:
                SensorsUtils.appClick("会员频道","待出行订单");
                OrderListActivity.start(mContext, OrderListActivity.TYPE_WAIT_TRAVEL);
                break;
            case R.id.ll_wait_comment:
                SensorsUtils.appClick("会员频道","待点评订单");
                OrderListActivity.start(mContext, OrderListActivity.TYPE_WAIT_COMMENT);
                break;
            case R.id.ll_wait_cancel:
                SensorsUtils.appClick("会员频道","已取消订单");
                OrderListActivity.start(mContext, OrderListActivity.TYPE_CANCEL);
                break;
            case R.id.ll_follow:
                SensorsUtils.appClick("会员频道","收藏");
                MyCollectionActivity.start(mContext);
                break;
            case R.id.ll_broser_history:
                MobclickAgent.onEvent(mContext, "My_MyHistory.Click");
                SensorsUtils.appClick("会员频道","浏览历史");
                HistoryRecordActivity.Companion.start(mContext);
                break;
            // The points row and the money-area points cell share this branch, and it is skipped
            // until setUserData has supplied a bean. A cached points URL opens in
            // WebMessageActivity. If no URL is cached, the listener is asked to fetch the URLs,
            // and no page opens on this tap.
            case R.id.ll_score:
            case R.id.ll_money_score:
                if (mHomeMemberBean != null) {
                    SensorsUtils.appClick("会员频道","我的积分");
                    MobclickAgent.onEvent(mContext,"MyPoints_Detail.Click");
                    String pointUrl = SPUtils.getInstance().getString("MY_POINT_URL", "");
                    if (!TextUtils.isEmpty(pointUrl)) {
                        WebMessageActivity.startActivity(getContext(), pointUrl, "我的积分", false, true);
                    } else {
                        if (mScoreMallListener != null) {
                            mScoreMallListener.requestScoreMallUrls();
                        }
                    }
                }
                break;
            case R.id.ll_coupon:
            case R.id.ll_money_coupon:
                SensorsUtils.appClick("会员频道","优惠券");
                MobclickAgent.onEvent(mContext, "My_MyCoupon.Click");
                // Tapping coupons while dueCoupon is 1 stores today's date, which hides the
                // expiring marker for the rest of that day. Otherwise the stamp is cleared, so the
                // marker shows again the next time dueCoupon is 1.
                if (mHomeMemberBean != null && mHomeMemberBean.dueCoupon == 1) {
                    SPUtils.getInstance().put(MEMBER_COUPON_OVERDUE_CLICK_DATA, TimeUtils.getCurrentDay());
                } else {
                    SPUtils.getInstance().put(MEMBER_COUPON_OVERDUE_CLICK_DATA, "");
                }
                MyCouponActivity.startActivity(mContext);
                break;
            case R.id.ll_surplus:
                SensorsUtils.appClick("会员频道","余额");
                MyWalletActivity.start(mContext);
                break;
            case R.id.ll_money_card:
                SensorsUtils.appClick("会员频道","卡包");
                MyCardActivity.start(mContext);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The views are wired and the placeholders added before super.onFinishInflate. initView must
     * come before initDeFault, which needs the adapter that initView creates.
     */
    @Override
    protected void onFinishInflate() {
        initView();
        initDeFault();
        super.onFinishInflate();
    }

    /**
     * Resets the counters and coupon label to their logged-out defaults and hides the marker and
     * badge. It leaves mHomeMemberBean as it was, so the points branch of onClick can still pass
     * its null check.
     */
    public void setNoLogin() {
        mOverdue.setVisibility(GONE);
        mYouhuiquan.setText(getContext().getString(R.string.member_youhuiquan_tip));
        mWaitPay.showBadge(0);
        mMoneyCouponTv.setText(String.valueOf(0));
        mMoneyScoreTv.setText(String.valueOf(0));
        mCardTv.setText(String.valueOf(0));
        mMoneyTv.setText("¥0.00");
    }

    public void setScoreMallListener(IScoreMallListener scoreMallListener) {
        mScoreMallListener = scoreMallListener;
    }

    /**
     * Stores the bean for onClick, then refreshes the badge, coupon label, counters and expiring
     * marker. The bean must be non-null, because its fields are read directly.
     */
    public void setUserData(HomeMemberV2Bean homeMemberBean) {
        mHomeMemberBean = homeMemberBean;
        setOrder(homeMemberBean);

        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.member_youhuiquan_tip));
        // Coupon label suffix: a couponNum of 150 gives "(99+)", 5 gives "(5)", and 0 or less adds
        // nothing. The counter below always shows the raw number.
        if (homeMemberBean.couponNum > 99) {
            sb.append("(99+)");
        } else if (homeMemberBean.couponNum > 0) {
            sb.append("(");
            sb.append(homeMemberBean.couponNum);
            sb.append(")");
        }
        mMoneyCouponTv.setText(String.valueOf(homeMemberBean.couponNum));
        mMoneyScoreTv.setText(String.valueOf(homeMemberBean.score));
        // The card counter shows cardNum plus one, so a cardNum of 2 displays 3.
        mCardTv.setText(String.valueOf(homeMemberBean.cardNum + 1));
        // walletAmount is divided by 100 and formatted with the pattern "0.00", so 12345 displays
        // as ¥123.45.
        mMoneyTv.setText("¥" + CommonUtils.doubleDownToString(homeMemberBean.walletAmount / 100.0, "0.00"));
        mYouhuiquan.setText(sb.toString());
        // With dueCoupon equal to 1, the marker is hidden only when the stored stamp equals today.
        // An empty stamp or one from an earlier day shows it. Any other dueCoupon value hides it.
        if (homeMemberBean.dueCoupon == 1) {
            if (TextUtils.isEmpty(SPUtils.getInstance().getString(MEMBER_COUPON_OVERDUE_CLICK_DATA))) {
                mOverdue.setVisibility(VISIBLE);
            } else {
                if (SPUtils.getInstance().getString(MEMBER_COUPON_OVERDUE_CLICK_DATA).equals(TimeUtils.getCurrentDay())) {
                    mOverdue.setVisibility(GONE);
                } else {
                    mOverdue.setVisibility(VISIBLE);
                }
            }
        } else {
            mOverdue.setVisibility(GONE);
        }
    }

    /**
     * Called only from onClick when a points tap finds no cached URL, so the host can fetch the
     * points mall URLs.
     */
    public interface IScoreMallListener {
        void requestScoreMallUrls();
    }
}
