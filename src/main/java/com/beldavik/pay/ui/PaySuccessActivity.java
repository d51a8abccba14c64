/*
 * Shows the result page after a payment, with the layout chosen by the payment type read from the
 * Intent extras. Hotel and play orders get home and order-detail buttons; any other type gets the
 * member-card layout with product name, validity date and the user's phone. initView and
 * doBusiness read fields that initData fills from the Intent, so initData has to run first.
 * doBusiness may request the current member level, and for non-member payments asks the presenter
 * for recommended products, which return through onGetRecommendProductSuccess and are inflated
 * into a list. Navigation posts a ShowHomeTabEvent and unwinds to MainActivity, and a WeakHandler
 * delays the success GIF until it is cleared in onDestroy.
 */
package com.beldavik.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PlayHomeModel;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.utils.PlayUtils;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.PlayOrderDetailActivity;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.pay.presenter.PaySuccessPresenter;
import com.beldavik.pay.view.IPaySuccessView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.recycleview.LoadingMoreFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功
 */
public class PaySuccessActivity extends MvpBaseActivity<IPaySuccessView, PaySuccessPresenter>
        implements IPaySuccessView {
    /**
     * Intent extra key; when true, showCompleteBaseInfo requests the member level even if the
     * payment was not a member-card purchase.
     */
    public static final String ARG_PARAM_CHECKED = "arg_param_checked";
    /**
     * Extra keys for the recommendation query; cityId and productId fall back to 0 when the extra
     * is absent.
     */
    private static final String ARG_productId = "ARG_productId";
    private static final String ARG_cityId = "ARG_cityId";
    private static final String ARG_cityName = "ARG_cityName";
    private static final String ARG_travelTime = "ARG_travelTime";

    private String price, orderNo;
    /**
     * The "hotel" default is overwritten in initData by the ARG_PARAM3_payType extra.
     */
    String payType = "hotel";
    private int fromType;
    private String memberTitle;
    private String memberDate;
    /**
     * Defaults to 3 when the memberLevel extra is absent; 3 picks the first fallback product name
     * in setListener.
     */
    private int mMemberLevel;

    private String cityName;
    private long cityId;
    private long productId;
    private String travelTime;

    /**
     * Created in initData, used for the delayed GIF, and cleared and nulled in onDestroy.
     */
    private WeakHandler mWeakHandler;

    private boolean isChecked = false;

    private TextView huzhu_pay_sueccess_lable, huzhu_pay_price;
    private TextView huzhu_pay_tohome_tv;
    private TextView huzhu_pay_order_tv;
    private TextView huzhu_pay_todetail_tv;
    private String subOrderId;
    private ImageView huzhu_pay_sueccess_logo;
    /**
     * hotel_pay_ll is bound to R.id.play_pay_ll, so hotel and play payments share the same block.
     */
    private View hotel_pay_ll, member_pay_ll;
    private TextView huzhu_pay_looklevel_tv, huzhu_pay_intomember_tv;
    private RelativeLayout huzhu_pay_member_detail_rl;
    private TextView huzhu_googs_name, huzhu_googs_times;
    private RelativeLayout mRecommendProductLl;
    private LinearLayout mRecommendProductBodyLl;
    private TextView mUserPhoneTv;

    @Override
    public int bindLayout() {
        return R.layout.activity_pay_success;
    }


    @Override
    public void doBusiness() {
        showCompleteBaseInfo();
        if (!payType.equalsIgnoreCase("member")) {
            getPresenter().getRecommendProducts(cityId, productId, orderNo, travelTime);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing extras give null strings, 0 for fromType, cityId and productId, false for
        // isChecked and 3 for memberLevel.
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        orderNo = intent.getStringExtra("orderNo");
        payType = intent.getStringExtra("ARG_PARAM3_payType");
        fromType = intent.getIntExtra("ARG_fromType", 0);
        memberTitle = intent.getStringExtra("ARG_memberTitle");
        memberDate = intent.getStringExtra("ARG_memberDate");

        cityName = intent.getStringExtra(ARG_cityName);
        cityId = intent.getLongExtra(ARG_cityId, 0);
        productId = intent.getLongExtra(ARG_productId, 0);
        travelTime = intent.getStringExtra(ARG_travelTime);
        subOrderId = intent.getStringExtra("ARG_subOrderId");

        isChecked = intent.getBooleanExtra(ARG_PARAM_CHECKED, false);

        mMemberLevel = intent.getIntExtra("memberLevel", 3);

        // Must exist before setListener posts the delayed GIF load.
        mWeakHandler = new WeakHandler();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Maps payType to the BusinessType statistics label; any value other than member or play
        // falls into the default and is reported with the hotel label.
        Map<String, String> params = new HashMap<>();
        switch (payType) {
            case "member":
                params.put("BusinessType", "会员卡");
                break;
            case "play":
                params.put("BusinessType", "玩乐");
                break;
            case "hotel":
            default:
                params.put("BusinessType", "酒店");
                break;
        }
        CommonUtils.onStatisticsEvent(this, "PaySuccess.Brow", params);

        // The private no-arg initView binds the fields that setListener dereferences, so it must
        // come first.
        initView();
        setListener();

        SensorsUtils.appClick("支付成功页弹窗", "点击去开启");
        NotificationSetUtil.showActionNotification(1);
    }

    private void setListener() {

        huzhu_pay_price.setText(getString(R.string.activity_pay_order_jine, "¥" + price));
        huzhu_pay_order_tv.setText(getString(R.string.activity_pay_order_lable, orderNo));

        // "hotel" is matched case-sensitively but "play" case-insensitively; everything else,
        // including "member", shows the member layout. For example "PLAY" shows the play block,
        // while "HOTEL" falls into the member branch.
        if ("hotel".equals(payType)
                || "play".equalsIgnoreCase(payType)) {
            huzhu_pay_member_detail_rl.setVisibility(View.GONE);
            member_pay_ll.setVisibility(View.GONE);
            hotel_pay_ll.setVisibility(View.VISIBLE);
            if ("play".equalsIgnoreCase(payType)) {
                huzhu_pay_tohome_tv.setText("返回首页");
            } else {
                huzhu_pay_tohome_tv.setText("返回首页");
            }
        } else {
            huzhu_pay_member_detail_rl.setVisibility(View.VISIBLE);
            member_pay_ll.setVisibility(View.VISIBLE);
            hotel_pay_ll.setVisibility(View.GONE);

            // Name precedence: a non-empty memberTitle wins; otherwise level 3 gives the first
            // fixed name and every other level gives the second.
            if (!TextUtils.isEmpty(memberTitle)) {
                huzhu_googs_name.setText("商品名称：" + memberTitle);
            } else if (mMemberLevel == 3) {
                huzhu_googs_name.setText("商品名称：星河钻石会员24个月");
            } else {
                huzhu_googs_name.setText("商品名称：星河白金会员24个月");
            }
            // Only null hides the date row; an empty string still shows the label with no date,
            // unlike the isEmpty check used for the title.
            if (memberDate != null) {
                huzhu_googs_times.setText("有效期至：" + memberDate);
                huzhu_googs_times.setVisibility(View.VISIBLE);
            } else {
                huzhu_googs_times.setVisibility(View.GONE);
            }
            // The stored user info is parsed from JSON; if parsing yields null, the phone line is
            // set to empty text.
            LoginUserInfo userInfo = JsonUtils.fromJson(UserCenter.getInstance(currentActivity)
                    .getUserInfo(), LoginUserInfo.class);
            mUserPhoneTv.setText(userInfo != null ? "会员手机号：" + userInfo.getMobile() : "");
        }
        // The GIF loads 500 ms after setup; posting through mWeakHandler lets onDestroy drop the
        // callback if the page closes first.
        mWeakHandler.postDelayed(() -> LyGlideUtils.loadLocalGifOnce(currentActivity, huzhu_pay_sueccess_logo,
                R.drawable.gif_huazhu_pay_success), 500);

        // All four buttons use the activity as listener, and their clicks are handled in
        // onWidgetClick.
        huzhu_pay_tohome_tv.setOnClickListener(this);
        huzhu_pay_todetail_tv.setOnClickListener(this);

        huzhu_pay_looklevel_tv.setOnClickListener(this);
        huzhu_pay_intomember_tv.setOnClickListener(this);
    }


    // 会员卡支付或已勾选时,请求当前会员等级
    private void showCompleteBaseInfo() {
        // Proceeds only if isChecked is set or payType is exactly "member" (case-sensitive). For
        // example, "Member" with isChecked false requests no level here, while doBusiness also
        // skips recommendations for it.
        if (!isChecked && !payType.equals("member")) {
            return;
        }

        VipCoreActivity.requestCurrentLevel(this);
    }


    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {

            // The home button calls backIndexPage(1) on both branches, so every payment type
            // returns to the same tab.
            case R.id.huzhu_pay_index_play_tv:
                if ("hotel".equals(payType)) {
                    backIndexPage(1);
                } else {
                    backIndexPage(1);
                }
                break;

            // Hotel opens the order detail by orderNo; every other type opens the play detail by
            // subOrderId. backIndexPage runs first, so the stack is unwound to MainActivity before
            // the detail page is started from this finishing activity.
            case R.id.huzhu_pay_detail_play_tv:
                MobclickAgent.onEvent(currentActivity, "OrderPaySuccess_SeeDetail.Click");

                if ("hotel".equals(payType)) {
                    backIndexPage(1);
                    OrderDetailActivity.startActivity(this, orderNo, 1);
                } else {
                    backIndexPage(1);
                    PlayOrderDetailActivity.startActivity(this, subOrderId);
                }
                break;
            case R.id.huzhu_pay_looklevel_tv:
                // Tab type 5 is passed instead of the 1 used by the home and detail buttons.
                backIndexPage(5);
                break;
            case R.id.huzhu_pay_intomember_tv:
                // 会员权益
                VipCoreActivity.start(this, 1);
                // Closes this page so it does not stay beneath the member page.
                finish();
                break;
        }
    }



    @NonNull
    public View generateRecommendItem(PlaySearchProductBean item) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_scenic_day_tour, null);
        ImageView image = view.findViewById(R.id.pic_main_iv);
        TextView tvTitle = view.findViewById(R.id.play_item_name_tv);
        TextView tvCategory = view.findViewById(R.id.play_item_tag__tv);
        TextView tvLocation = view.findViewById(R.id.play_item_location_tv);
        TextView price = view.findViewById(R.id.play_item_price_tv);
        TextView soldCount = view.findViewById(R.id.sale_num_tv);
        TextView commentScore = view.findViewById(R.id.tv_score);
        TextView tvSplitText = view.findViewById(R.id.tv_split_text);
        // A null cover skips loading and keeps the layout's own image.
        if (item.cover != null) {
            LyGlideUtils.loadRoundCornerImage(item.cover, image, R.drawable.ic_huazhu_default_corner_10,
                    10, SizeUtils.dp2px(98), SizeUtils.dp2px(100));
        }

        tvTitle.setText(item.productName);
        tvCategory.setText(item.subCategoryName);

        // Runs after setText, so it works on the view that already holds the sub-category name.
        PlayUtils.loadCategoryTag(item.mainCategoryId, tvCategory);
        tvLocation.setText(item.originCityName);
        // -1 marks sold out; any other value, including 0, shows a price followed by "起", and an
        // empty formatted string is shown as "0".
        if (item.startingPrice != -1) {
            String priceStr = CommonUtils.doubleTransFix(item.startingPrice);
            price.setText(SpanUtils.getPrice("¥" + (TextUtils.isEmpty(priceStr) ? "0" : priceStr) + " 起", getResources().getColor(R.color.cFFFFB70E), getResources().getColor(R.color.cFFAAAAAA), 12, 18, true, true));
        } else {
            price.setText("售罄");
            price.setTextColor(getResources().getColor(R.color.cFF8080));
        }

        // The score is shown only when it is positive.
        if (item.commentScore > 0) {
            commentScore.setText(CommonUtils.doubleToStringRoundUp(item.commentScore) + "分");
            commentScore.setVisibility(View.VISIBLE);
        } else {
            commentScore.setVisibility(View.GONE);
        }

        // The separator is visible only when both score and sales count are shown, e.g. score 4.5
        // with 0 sales hides it.
        if (item.commentScore <= 0 || item.sellNum <= 0) {
            tvSplitText.setVisibility(View.GONE);
        } else {
            tvSplitText.setVisibility(View.VISIBLE);
        }

        if (item.sellNum > 0) {
            // Counts above 9999 are capped: 12000 is rendered with 9999 through the plus-suffixed
            // string.
            if (item.sellNum > 9999) {
                soldCount.setText(getResources().getString(R.string.scenic_sell_num_9999_plus,
                        9999));
            } else {
                soldCount.setText(getResources().getString(R.string.scenic_sell_num_tips, item.sellNum));
            }
            soldCount.setVisibility(View.VISIBLE);
        } else {
            soldCount.setVisibility(View.GONE);
        }

        FlowLayout flowLayout = view.findViewById(R.id.labels_fl);
        List<PlayHomeModel.Tag> tagList = item.tag;
        flowLayout.removeAllViews();
        flowLayout.setMaxLine(1);
        flowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
        if (tagList != null && tagList.size() > 0) {
            // Each tag becomes a small centred 10sp TextView that is added first and then styled
            // by PlayUtils.loadTypeTag.
            for (PlayHomeModel.Tag tag : tagList) {
                TextView textView = new TextView(PaySuccessActivity.this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                textView.setText(tag.name);
                flowLayout.addView(textView);
                PlayUtils.loadTypeTag(this, tag, textView);
            }
        }
        // Tapping a card logs an analytics event, opens NonTicketActivity with the item id, and
        // records the click for Sensors tracking last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(currentActivity, "OrderPaySuccess_Recommend.Click");
                NonTicketActivity.startActivity(PaySuccessActivity.this, item.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * The event is posted before unwinding, so subscribers can switch MainActivity to tab type 1
     * (home and detail) or 5 (member level).
     */
    private void backIndexPage(int type) {
        MobclickAgent.onEvent(currentActivity, "OrderPaySuccess_BackHomePage.Click");
        ShowHomeTabEvent event = new ShowHomeTabEvent(type);
        EventBus.getDefault().post(event);
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }

    @Override
    public void onDestroy() {
        // Drops the pending GIF callback; the null check keeps a second call from failing.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * keyCode 4 为返回键
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false for the back key skips super.onKeyDown, so the framework's default
            // back handling does not start from this key event.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCompleted(int requestId) {

    }

    @Override
    public void onError(Throwable e, int requestId) {

    }

    /**
     * Several field names differ from their ids: tohome binds huzhu_pay_index_play_tv, todetail
     * binds huzhu_pay_detail_play_tv, and hotel_pay_ll binds play_pay_ll.
     */
    private void initView() {
        huzhu_pay_sueccess_lable = (TextView) findViewById(R.id.huzhu_pay_sueccess_lable);
        huzhu_pay_price = (TextView) findViewById(R.id.huzhu_pay_price);
        huzhu_pay_tohome_tv = (TextView) findViewById(R.id.huzhu_pay_index_play_tv);
        huzhu_pay_todetail_tv = (TextView) findViewById(R.id.huzhu_pay_detail_play_tv);
        huzhu_pay_order_tv = (TextView) findViewById(R.id.huzhu_pay_order_tv);
        huzhu_pay_sueccess_logo = (ImageView) findViewById(R.id.huzhu_pay_sueccess_logo);

        hotel_pay_ll = findViewById(R.id.play_pay_ll);
        member_pay_ll = findViewById(R.id.member_pay_ll);

        huzhu_pay_looklevel_tv = (TextView) findViewById(R.id.huzhu_pay_looklevel_tv);
        huzhu_pay_intomember_tv = (TextView) findViewById(R.id.huzhu_pay_intomember_tv);

        huzhu_pay_member_detail_rl = (RelativeLayout) findViewById(R.id.huzhu_pay_member_detail_rl);
        huzhu_googs_name = (TextView) findViewById(R.id.huzhu_googs_name);
        huzhu_googs_times = (TextView) findViewById(R.id.huzhu_googs_times);

        mRecommendProductLl = (RelativeLayout) findViewById(R.id.recommend_product_ll);
        mRecommendProductBodyLl = (LinearLayout) findViewById(R.id.recommend_product_body_ll);
        mUserPhoneTv = findViewById(R.id.tv_user_phone);
    }

    @NonNull
    @Override
    public PaySuccessPresenter createPresenter() {
        return new PaySuccessPresenter(this);
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onGetOrderDetailDataSuccess(OrderDetailModel data) {

    }

    /**
     * The presenter's recommendation result arrives here after the request made in doBusiness.
     */
    @Override
    public void onGetRecommendProductSuccess(List<PlaySearchProductBean> data) {
        updateRecommendData(data);
    }

    public void updateRecommendData(List<PlaySearchProductBean> data) {
        // With null or empty data the whole section is hidden and earlier children are left in
        // place.
        if (data == null || data.size() == 0) {
            mRecommendProductLl.setVisibility(View.GONE);
            return;
        }
        mRecommendProductLl.setVisibility(View.VISIBLE);
        // Clearing first means a repeated call replaces the cards instead of adding to them.
        mRecommendProductBodyLl.removeAllViews();
        for (PlaySearchProductBean item : data) {
            View view = generateRecommendItem(item);
            mRecommendProductBodyLl.addView(view);
        }
        // The footer in STATE_NOMORE is appended after the items as the end-of-list marker.
        LoadingMoreFooter footer = new LoadingMoreFooter(this);  // 显示到底的界面
        footer.setState(LoadingMoreFooter.STATE_NOMORE);
        mRecommendProductBodyLl.addView(footer);
    }
}
