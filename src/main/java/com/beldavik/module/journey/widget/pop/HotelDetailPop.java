/*
 * Builds the hotel-detail function menu on top of ResultPopView. The constructor adds a divider
 * and a collection item to bodyLayout, then another divider and a price-drop reminder item. An
 * onClick override handles the message, customer-service, member-center and home entries by view
 * id. Each matched branch dismisses the pop and sends a custom analytics event plus a menu-click
 * event keyed on the item label. It then opens a screen, shows a dialog or posts a home-tab event
 * to EventBus.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.explore.event.PriceReductionReminEvent;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.journey.widget.PopupItemView;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MessageCenterActivity;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版（浮层）-最右侧-一级弹层 popup
 */

public class HotelDetailPop extends ResultPopView {
    public interface ICallListener {
        void callPhone();
    }

    public HotelDetailPop(Activity activity) {
        super(activity);
        initView();
    }

    /**
     * The order of calls sets the visual order: divider, collection, divider, price-drop reminder.
     */
    private void initView() {
        //添加我的收藏
        addCollect();
        //添加降价提醒
        addPriceReductionTip();
    }

    private void addCollect() {
        //添加分割线
        addLine();

        final PopupItemView view = new PopupItemView(activity);
        bodyLayout.addView(view);
        view.setResId(R.drawable.iv_my_hotel_collec);
        view.setText("我的收藏");
        // Each item's own line is hidden because addLine puts a separate divider above it.
        view.setLineVisible(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {

            @LoginFilter
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //神策埋点代码
                SenCheUtils.appClickCustomize("酒店详情_功能菜单_点击我的收藏");
                //神策埋点：登录来源
                LoginActivity.loginPage = "酒店详情";
                // loginPage and loginPage_sub are static, so these values stay in place for
                // whichever login screen reads them next, until another menu overwrites them.
                LoginActivity.loginPage_sub = "功能菜单-我的收藏";

                MyCollectionActivity.start(activity);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void addLine(){
        // A bare TextView with only a background colour serves as the divider; it carries no text.
        View lineView = new TextView(activity);
        lineView.setBackgroundColor(activity.getResources().getColor(R.color.line_color));
        bodyLayout.addView(lineView);

        // The layout params exist only after addView, which fills them with the parent's defaults;
        // the cast to LinearLayout.LayoutParams holds only while bodyLayout is a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        lp.leftMargin = lp.rightMargin = SizeUtils.dp2px(15);
        lp.height = SizeUtils.dp2px(1);
        lineView.setLayoutParams(lp);
    }

    /**
     * 添加降价提醒
     */
    private void addPriceReductionTip() {
        //添加分割线
        addLine();

        final PopupItemView view = new PopupItemView(activity);
        bodyLayout.addView(view);
        view.setResId(R.drawable.ic_tip_price_reduction);
        view.setText("降价提醒");
        view.setLineVisible(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unlike the collection item, this one dismisses before acting and opens nothing
                // itself: it posts an empty PriceReductionReminEvent and leaves the jump to
                // whatever subscribes to it.
                dismiss();
                //跳转到降价提醒
                EventBus.getDefault().post(new PriceReductionReminEvent());
                //神策埋点：登录来源
                LoginActivity.loginPage = "酒店详情";
                LoginActivity.loginPage_sub = "功能菜单-降价提醒";
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @FastClickFilter
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // One map is made per click, and only the matched branch puts its Menu label in it; an
        // unmatched id skips dismiss and analytics and reaches only the final tracking call.
        Map<String ,String> umMap = new HashMap<>();
        switch (v.getId()) {

            case R.id.msg_layout://消息
                dismiss();
                //神策埋点代码
                SenCheUtils.appClickCustomize("酒店详情_功能菜单_点击消息");
                MessageCenterActivity.start(activity);
                umMap.put("Menu","消息");
                MobclickAgent.onEvent(activity, "HotelDetail_FunctionMenu.Click", umMap);
                break;
            case R.id.call_layout://联系客服
                dismiss();
                //神策埋点代码
                SenCheUtils.appClickCustomize("酒店详情_功能菜单_点击联系客服");
                // Customer service opens a CallHotelDialog through showKefu instead of starting a
                // screen.
                new CallHotelDialog(activity).showKefu();
                umMap.put("Menu","联系客服");
                MobclickAgent.onEvent(activity, "HotelDetail_FunctionMenu.Click", umMap);
                break;
            case R.id.member_layout://会员中心
                dismiss();
                //神策埋点代码
                SenCheUtils.appClickCustomize("酒店详情_功能菜单_点击会员中心");
                //跳到我的页面
                EventBus.getDefault().post(new ShowHomeTabEvent(5));
                ActivityUtils.finishToActivity(MainActivity.class, false);
                umMap.put("Menu","会员中心");
                MobclickAgent.onEvent(activity, "HotelDetail_FunctionMenu.Click", umMap);
                break;
            case R.id.home_layout://返回首页
                dismiss();
                //神策埋点代码
                SenCheUtils.appClickCustomize("酒店详情_功能菜单_点击返回首页");
                EventBus.getDefault().post(new ShowHomeTabEvent());
                ActivityUtils.finishToActivity(MainActivity.class, false);
                umMap.put("Menu","返回首页");
                MobclickAgent.onEvent(activity, "HotelDetail_FunctionMenu.Click", umMap);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
