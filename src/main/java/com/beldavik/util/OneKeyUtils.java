/*
 * Builds two layouts for the one-key login authorization page, a dialog form and a full-screen
 * form. Each method creates its own custom views in code, positions them with RelativeLayout rules
 * and margins converted by SizeUtils.dp2px, and adds them to a ShanYanUIConfig with click
 * handlers. In the dialog form the other-login link is handed to the caller's IOtherListener and a
 * close button tears the page down; in the full-screen form the link opens the login activity
 * directly.
 */
package com.beldavik.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.event.LoginActivityDestroyEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class OneKeyUtils {

    /**
     * Lets the dialog's caller decide what the other-login link does.
     */
    public interface IOtherListener {
        void ClickOther();
    }

    public static ShanYanUIConfig getDialogUiConfig(Context context, IOtherListener listener) {
        // Each call builds fresh views bound to the given context, so one config's views are not
        // shared with another.
        TextView tvOther = new TextView(context);
        tvOther.setText("其他方式登录");
        tvOther.setTextColor(0xFFFF8B00);
        tvOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvOther.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams tvOtherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only used for the number field offset, 48 + 19 = 67.
        int dp1 = 48;
        int shareHeight = 160;
        // The link sits 160 dp below the top of its container, converted to pixels here, whereas
        // the builder below receives raw numbers.
        tvOtherParams.setMargins(0, SizeUtils.dp2px((shareHeight)), 0, 0);
        tvOtherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOther.setLayoutParams(tvOtherParams);
        // 关闭按钮
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ic_close_15_15);
        // A 60 dp square with 24 dp padding on every side leaves 60 - 2 × 24 = 12 dp for the icon,
        // so the touch area is larger than the image.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        close.setPadding(SizeUtils.dp2px(24), SizeUtils.dp2px(24), SizeUtils.dp2px(24), SizeUtils.dp2px(24));
        // With no vertical rule the button stays at the top, so it lands in the top-right corner.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setLayoutParams(closeParams);

        // 登录标题
        TextView tvTitle = new TextView(context);
        tvTitle.setText("登录");
        tvTitle.setTextColor(context.getResources().getColor(R.color.black_level_one));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        tvTitle.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitleParams.setMargins(0, SizeUtils.dp2px(17), 0, 0);
        tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setLayoutParams(tvTitleParams);

        // 背景
        Drawable background = context.getResources().getDrawable(R.drawable.shape_ffffff_corner_10);

        // Vertical builder offsets in this dialog: number field 67, login button 104 with height
        // 40, privacy text 36 and slogan 12 from the bottom.
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 312, 273, 0, 0, false)

                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("登录")
                .setNavTextColor(0xff333333)
                .setNavReturnImgHidden(false)
                .setAuthNavHidden(true)
                .setNavReturnImgPath(context.getResources().getDrawable(R.drawable.onekey_close))
                .setAuthBGImgPath(background)

                .setLogoImgPath(context.getResources().getDrawable(R.drawable.onelogin_app))
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoOffsetY(90)
                .setLogoHidden(true)

                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(dp1 + 19)
                .setNumberSize(15)

                .setLogBtnText("一键登录")
                .setLogBtnTextColor(0xff333333)
                .setLogBtnImgPath(context.getResources().getDrawable(R.drawable.shape_ffd919_corner_100))
                .setLogBtnOffsetY(104)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(260)
                .setLogBtnHeight(40)

                .setAppPrivacyOne("云帆会员服务条款", "https://m.yunfan.example/inHotel/serviceAgreement")
                .setAppPrivacyTwo("隐私政策", "https://hybrid.yunfan.example/appAgreement.html")
                .setAppPrivacyColor(0xffAAAAAA, 0xff555555)
                .setPrivacyOffsetBottomY(36)
                .setCheckBoxHidden(false)
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.ic_check_selected))
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.ic_check_unselect))
                .setPrivacyState(false)
                .setPrivacyText("我已认真阅读、理解并同意", "、", "及", "")
                .setSloganTextColor(0xffAAAAAA)
                .setSloganOffsetBottomY(12)
                .setSloganTextSize(10)
                .setSloganHidden(false)
                .addCustomView(tvOther, false, false, new ShanYanCustomInterface() {
                    // The captured listener must be non-null, since a click calls it without a
                    // check.
                    @Override
                    @FastClickFilter
                    public void onClick(Context context, View view) {
                        // context：用户点击授权页面控件时的上下文
                        // view: 用户点击的action控件
                        listener.ClickOther();
                    }
                })
                .addCustomView(close,false,false,new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Subscribers to LoginActivityDestroyEvent are told before the
                        // authorization page is finished.
                        EventBus.getDefault().post(new LoginActivityDestroyEvent());
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                })
                .addCustomView(tvTitle,false,false,null)
                .build();

    }

    /**
     * Full-screen variant with a visible logo, a slogan line and an other-login link that opens
     * the login screen itself rather than calling back to the caller.
     */
    public static ShanYanUIConfig getUiConfig(Context context) {
        // dp is the other-login link's top margin and dp1 the slogan's, both in dp before
        // conversion; compare the builder's number field at 210 and login button at 292 with
        // height 40.
        int dp = 348;
        int dp1 = 239;
        TextView tvOther = new TextView(context);
        tvOther.setText("其他方式登录");
        tvOther.setTextColor(0xFFFF8B00);
        tvOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvOther.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams tvOtherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvOtherParams.setMargins(0, SizeUtils.dp2px(dp), 0, 0);
        tvOtherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOther.setLayoutParams(tvOtherParams);

        // Unlike tvOther, this slogan has no click handler and is added with the first flag set to
        // true.
        TextView Slogan = new TextView(context);
        Slogan.setText("云帆，带你看世界");
        Slogan.setTextColor(0xFF666666);
        Slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        RelativeLayout.LayoutParams sloganParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sloganParams.setMargins(0, SizeUtils.dp2px(dp1), 0, 0);
        sloganParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Slogan.setLayoutParams(sloganParams);

        return new ShanYanUIConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("欢迎来到云帆")
                .setNavTextColor(0xff333333)
                .setNavTextSize(18)
                .setNavReturnBtnOffsetX(24)
                .setNavReturnImgPath(context.getResources().getDrawable(R.drawable.onekey_close))
                .setAuthBGImgPath(context.getResources().getDrawable(R.color.colorWhite))
                .setLogoImgPath(context.getResources().getDrawable(R.drawable.onelogin_app))
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoOffsetY(90)
                .setLogoHidden(false)

                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(210)
                .setNumberSize(18)

                .setLogBtnText("一键登录")
                .setLogBtnTextColor(0xff333333)
                .setLogBtnImgPath(context.getResources().getDrawable(R.drawable.shape_ffd919_corner_100))
                .setLogBtnOffsetY(292)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(40)
                .setLogBtnWidth(260)

                .setAppPrivacyOne("云帆会员服务条款", "https://m.yunfan.example/inHotel/serviceAgreement")
                .setAppPrivacyTwo("隐私政策", "https://hybrid.yunfan.example/appAgreement.html")
                .setAppPrivacyColor(0xffAAAAAA, 0xff555555)
                .setPrivacyOffsetBottomY(24)
                .setPrivacyState(false)
                .setCheckBoxHidden(false)
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.ic_check_selected))
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.ic_check_unselect))
                .setPrivacyOffsetGravityLeft(false)
                .setPrivacyText("我已认真阅读、理解并同意", "、", "及", "")
                .setSloganTextColor(0xffAAAAAA)
                .setSloganTextSize(12)
                .setSloganOffsetBottomY(60)
                .addCustomView(tvOther, false, false, new ShanYanCustomInterface() {
                    @Override
                    @FastClickFilter
                    public void onClick(Context context, View view) {
                        // Opens the login screen from the current top activity, then records the
                        // analytics click event.
                        LoginActivity.realGotoLogin(ActivityUtils.getTopActivity(), false, null);
                        MobclickAgent.onEvent(context, "QuickSignIn_Others.Click");
                    }
                })
                .addCustomView(Slogan, true, false, null)
                .build();
    }
}
