/*
 * Shows a share card built from a nickname, description, level and Base64 QR image passed in as
 * extras, and lets the user save the card or share it to WeChat. The static starter writes the
 * four extras under the key constants, initData copies them into fields, and initView binds the
 * views and calls setData, which renders the card. onWidgetClick captures the cl_poster layout as
 * a bitmap for saving or sharing, so what is saved or shared is what setData last drew.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.animationUtils.utils.BitmapUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.share.lib.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCardPosterActivity extends MvpBaseActivity {

    /**
     * These four keys are the contract between startShareCardPosterActivity, which writes them,
     * and initData, which reads them back by the same names.
     */
    public static final String NICK_NAME = "nickName";
    public static final String DESC = "desc";
    public static final String LEVEL = "level";
    public static final String CODE_IMG = "codeImg";
    private ImageView mQrCodeIv;
    private TextView mUserNameTv, mDescTv;
    private ImageView mImgBgIv;
    private int mLevel;
    private String mNickName;
    private String mDesc;
    private String mCodeImg;
    /**
     * Passed to BitmapUtil.saveBitmapSuccess as the name of the saved poster image.
     */
    private String  mPosterName = "card_poster";

    @Override
    public int bindLayout() {
        return R.layout.activity_share_card;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mUserNameTv = findViewById(R.id.tv_card_username);
        mDescTv = findViewById(R.id.tv_desc);
        mQrCodeIv = findViewById(R.id.iv_card_qr);
        mImgBgIv = findViewById(R.id.iv_card_bg);
        findView(R.id.iv_card_close).setOnClickListener(this::onWidgetClick);
        findView(R.id.ll_copy_img).setOnClickListener(this::onWidgetClick);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_friend_circle).setOnClickListener(this);
        setData();
    }

    private void setData() {
        // Level 3 selects one background drawable. Every other level, including 0 when the extra
        // is absent, gets the other one.
        LyGlideUtils.loadCornerImage(mImgBgIv, mLevel == 3 ? R.drawable.bg_share_card_zhuanshi
                : R.drawable.bg_share_card_baijin
                , 12, SizeUtils.dp2px(235.0F), SizeUtils.dp2px(400.0F));

        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("云栖出游会员 %s 赠您一张", mNickName));
        // The bold span starts at index 7, the length of the six-character prefix plus its space,
        // so it covers the nickname exactly. For a nickname "Ann", characters 7 to 10 are bolded.
        // A null nickname makes length() throw.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 7, 7 + mNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserNameTv.setText(builder);
        mDescTv.setText(mDesc);
        mDescTv.setTextColor(getResources().getColor(mLevel == 3
                ? R.color.cFF104B84 : R.color.cFF4D1A00));

        // decode the Base64 part that follows the comma
        String[] codeImgs = mCodeImg.split(",");
        // codeImgs[1] needs the image string to contain a comma with the Base64 payload after it.
        // A string without a comma throws an out-of-bounds exception here.
        byte[] bytes = Base64.decode(codeImgs[1], Base64.DEFAULT);
        Bitmap qrBitMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        mQrCodeIv.setImageBitmap(qrBitMap);
        // Setting the bitmap directly first shows the QR at once. The Glide call then reloads the
        // same bitmap with rounded corners at a fixed 63dp size.
        LyGlideUtils.loadCornerBitmap(mQrCodeIv, qrBitMap, 8, UIsUtils.dipToPx(63), UIsUtils.dipToPx(63));
    }
    /**
     * Everything the card shows comes from these arguments, so callers must supply all four for
     * setData to render.
     */
    public static void startShareCardPosterActivity(Context context, String nickName, String desc, int level, String codeImg) {
        Intent intent = new Intent(context, ShareCardPosterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(NICK_NAME, nickName);
        bundle.putString(DESC, desc);
        bundle.putInt(LEVEL, level);
        bundle.putString(CODE_IMG, codeImg);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onWidgetClick(View view) {
        // All three capture actions snapshot this same layout, so the saved or shared image
        // matches the card on screen.
        ConstraintLayout bgLayout = findViewById(R.id.cl_poster);
        switch (view.getId()) {
            case R.id.iv_card_close:
                finish();
                break;
            case R.id.ll_copy_img:
                // A toast reports whether BitmapUtil managed to write the snapshot under
                // mPosterName.
                if (BitmapUtil.saveBitmapSuccess(this, BitmapUtil.getViewBp(bgLayout), mPosterName)) {
                    ToastUtils.showShort(getString(R.string.play_gift_poster_success));
                } else {
                    ToastUtils.showShort(getString(R.string.play_gift_poster_fail));
                }
                break;
            case R.id.ll_wechat:
                // The WeChat install check gates sharing. When the app is missing, only a toast
                // asks the user to install it.
                if (UMShareAPI.get(currentActivity).isInstall(currentActivity, SHARE_MEDIA.WEIXIN)) {
                    ShareUtils.shareImg(this, BitmapUtil.getViewBp(bgLayout), SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.showShort("请下载微信应用，再分享哦");
                }
                break;
            case R.id.ll_friend_circle:
                // Moments sharing goes through the same WeChat app, so it checks for WEIXIN being
                // installed before sharing to WEIXIN_CIRCLE.
                if (UMShareAPI.get(currentActivity).isInstall(currentActivity, SHARE_MEDIA.WEIXIN)) {
                    ShareUtils.shareImg(this, BitmapUtil.getViewBp(bgLayout), SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils.showShort("请下载微信应用，再分享哦");
                }
                break;
                default:
                    break;
        }
        // Runs after the switch for every click, including ids that fall to the default branch and
        // the close button after finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These fields must be filled before initView calls setData, because setData reads all
        // four.
        mNickName = savedInstanceState.getString(NICK_NAME);
        mDesc = savedInstanceState.getString(DESC);
        mLevel = savedInstanceState.getInt(LEVEL);
        mCodeImg = savedInstanceState.getString(CODE_IMG);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void showProgress(int flags) {

    }

    @Override
    public void onCompleted(int flags) {

    }

    @Override
    public void onError(Throwable e, int flags) {

    }


}
