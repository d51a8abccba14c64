/*
 * Runs a two-step phone-number change, with the step chosen by the "change_step" extra. In step
 * one the user enters the picture captcha and an SMS code to verify the current number. When the
 * presenter calls back gotoInputNewPhone, a second instance of this activity opens in step two
 * under request code 201. In step two the user also enters a new number and an optional country
 * code, and the save button calls changePhone. When that succeeds, changeSuccesss returns
 * RESULT_OK, and the step-one screen passes it on in onActivityResult and closes too. A Timer
 * countdown, held in isCodeSending, mTimer and mCurrentTime, blocks repeat SMS requests until
 * cancelTimer resets it.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.member.presenter.UserInfoEditPresenter;
import com.beldavik.module.member.view.IUserInforEditView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换手机号码，分两步：1 校验原手机号，输入图形验证码和短信验证码后进入下一步；2 输入新手机号，获取验证码后点击保存
 */
public class PhoneChangeActivity extends MvpBaseActivity<IUserInforEditView, UserInfoEditPresenter> implements IUserInforEditView {

    /**
     * Value of the "change_step" extra for verifying the current number.
     */
    public static final int STEP_ONE = 1;

    /**
     * Value of the "change_step" extra for entering and saving the new number.
     */
    public static final int STEP_TWO = 2;

    private TextView mPhone;

    private ClearEditText mEtPhone;

    private TextView mCountryCodeTv;

    private ClearEditText mValicodeEt;

    private ClearEditText mCodeEt;

    private RelativeLayout mNewPhoneRl;

    private RelativeLayout mCountryCodeRl;

    private View mNewPhoneDevide;

    private LinearLayout mKefuLl;

    private ImageView mPicValicodeIv;

    private Button mOpration;

    private TextView mValicodeTv;

    /**
     * Read from "change_step" in initData; doBusiness, setOpration and onWidgetClick treat any
     * value other than STEP_ONE as step two.
     */
    private int mStep;

    /**
     * Number from the "phone_num" extra; it is shown in mPhone and handed unchanged to the
     * step-two screen.
     */
    private String mPhoneStr;

    /**
     * True from sendValicode until cancelTimer; while true, taps on the get-code text send no new
     * SMS request.
     */
    private boolean isCodeSending = false;

    /**
     * Timer of the running countdown, or null when none runs; each tick compares it with its own
     * timer to tell if it still counts.
     */
    private Timer mTimer;

    /**
     * Countdown length in ticks; with the 1000 ms period this is 60 seconds.
     */
    private int mSumTimes = 60;

    /**
     * Seconds left in the countdown; 0 when none runs.
     */
    private int mCurrentTime = 0;

    @Override
    public void doBusiness() {
        // Step one hides the new-number row; step two hides the kefu row. Both steps load a fresh
        // picture captcha.
        if (mStep == STEP_ONE) {
            mNewPhoneDevide.setVisibility(View.GONE);
            mNewPhoneRl.setVisibility(View.GONE);
            getPicCode();
            mOpration.setText("下一步");
        } else {
            mKefuLl.setVisibility(View.GONE);
            getPicCode();
            mOpration.setText("保存");
        }
        // Sets the button state for the current inputs before any text watcher has fired.
        setOpration();
    }

    private void getPicCode() {
        // The image bytes come back through the LoginCallback set in initView.
        getPresenter().loadPicValicode();
    }

    @Override
    public void gotoInputNewPhone() {
        // Opens step two with request code 201, so onActivityResult here can close this screen
        // once the change succeeds.
        PhoneChangeActivity.start(currentActivity, mPhoneStr, STEP_TWO, 201);
    }

    @Override
    public void getCodeSucces() {
        ToastUtils.showShort("短信发送成功");
        // The countdown starts only once the presenter reports the SMS as sent, so a failed
        // request leaves the get-code text usable.
        sendValicode();
    }

    /**
     * Sets isCodeSending, resets the count to 60 and schedules a tick every 1000 ms from now. The
     * first tick runs at once and shows 59, and the 60th tick, about 59 seconds later, reaches 0
     * and calls cancelTimer.
     */
    private void sendValicode() {
        isCodeSending = true;
        mCurrentTime = mSumTimes;
        // The task captures this local copy so that each tick can check whether its own timer is
        // still the current one.
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. The count and every view change are therefore
                // handled through runOnUiThread, and ticks from an ended timer are ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mTimer is null after cancelTimer, or holds a newer Timer after another
                        // sendValicode; in both cases this tick must not touch the count.
                        if (mTimer != timer) {
                            return;
                        }
                        mCurrentTime--;
                        // When the count reaches zero, cancelTimer restores the get-code text and
                        // clears isCodeSending.
                        if (mCurrentTime <= 0) {
                            cancelTimer();
                        } else {
                            // 计算并显示剩余时间
                            mValicodeTv.setText(getResources().getString(
                                    R.string.login_dialog_forget_send_valicode_times_tips, mCurrentTime));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void changeSuccesss() {
        // Returns the incoming intent; in step two this reaches the step-one screen under request
        // code 201.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Both extras are set by start(). If "change_step" is missing, getInt gives 0, which every
        // step check treats as step two.
        mStep = bundle.getInt("change_step");
        mPhoneStr = bundle.getString("phone_num");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_phone_change;
    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        titleBar.setCenterTextView(getResources().getString(R.string.information_change_phone));
        mPicValicodeIv = (ImageView) findView(R.id.pic_valicode_iv);
        mOpration = (Button) findView(R.id.btn_opration);
        mPhone = (TextView) findView(R.id.phone_num);
        mValicodeTv = (TextView) findView(R.id.get_code);
        mValicodeEt = (ClearEditText) findView(R.id.valicode_et);
        mNewPhoneRl = (RelativeLayout) findView(R.id.rl_new_phone);
        mNewPhoneDevide = findView(R.id.new_phone_devide);
        mKefuLl = (LinearLayout) findView(R.id.ll_kefu);
        mCountryCodeTv = (TextView) findView(R.id.country_code_tv);
        mCodeEt = (ClearEditText) findView(R.id.code_et);
        mCountryCodeRl = (RelativeLayout) findView(R.id.country_code_ll);
        mEtPhone = (ClearEditText) findView(R.id.lvy_et_phone);

        mPicValicodeIv.setOnClickListener(this);
        mOpration.setOnClickListener(this);
        mValicodeTv.setOnClickListener(this);
        mCountryCodeRl.setOnClickListener(this);

        // Shows the number passed in, in both steps.
        mPhone.setText(mPhoneStr);
        // Null bytes show the ic_code_reset image, and tapping the image reloads the captcha.
        getPresenter().setCallback(new UserInfoEditPresenter.LoginCallback() {

            @Override
            public void codeResource(byte[] pMsg) {
                if (pMsg != null) {
                    // decodeByteArray returns null for bytes it cannot decode, which leaves the
                    // image view empty.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(pMsg, 0, pMsg.length);
                    mPicValicodeIv.setImageBitmap(bitmap);
                } else {
                    mPicValicodeIv.setImageResource(R.drawable.ic_code_reset);
                }
            }
        });

        // Focuses the picture-captcha field and keeps the soft keyboard shown.
        mValicodeEt.setFocusable(true);
        mValicodeEt.setFocusableInTouchMode(true);
        mValicodeEt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Each field gets its own watcher; every watcher only calls setOpration.
        mEtPhone.addTextChangedListener(new EditChangedListener());
        mValicodeEt.addTextChangedListener(new EditChangedListener());
        mCodeEt.addTextChangedListener(new EditChangedListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            // Request code 1 is the CountryCodeActivity launch in onWidgetClick; choosing a new
            // code clears the typed number.
            if (requestCode == 1) {
                // 选择的区号
                mEtPhone.setText("");
                // onWidgetClick later drops the first character of this text before using it as
                // the country code.
                mCountryCodeTv.setText(data.getExtras().getString("country_code"));
            }
        }
        // Code 201 returns RESULT_OK only after step two saved the number, so this screen closes
        // with the same result.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 201:
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUploadImgs(String pUrl, String pName, int pStatus) {
    }

    @Override
    public void updataSuccess(long pageId) {
    }

    @Override
    public void onCompleted(int status) {
    }

    @Override
    public void showProgress(int status) {
    }

    /**
     * 输入框内容变化监听器，用于刷新按钮状态
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence pS, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            setOpration();
        }
    }

    /**
     * Step one needs the picture captcha and the SMS code. Step two also needs the new number. For
     * example, in step two, a filled number and captcha with an empty SMS code leave the button
     * disabled and grey.
     */
    private void setOpration() {
        boolean isClickable;
        if (mStep == STEP_ONE) {
            isClickable = TextUtils.isEmpty(mValicodeEt.getText()) || TextUtils.isEmpty(mCodeEt.getText()) ? false : true;
        } else {
            isClickable = TextUtils.isEmpty(mEtPhone.getText()) || TextUtils.isEmpty(mValicodeEt.getText())
                    || TextUtils.isEmpty(mCodeEt.getText()) ? false : true;
        }

        if (isClickable) {
            mOpration.setEnabled(true);
            mOpration.setTextColor(ContextCompat.getColor(this, R.color.c333333));
            mOpration.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ffd919_corner_100));
        } else {
            mOpration.setEnabled(false);
            mOpration.setTextColor(ContextCompat.getColor(this, R.color.cAAAAAA));
            mOpration.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_f3f3f3_corner_100));
        }
    }

    @Override
    public void onWidgetClick(View view) {
        // Dispatches the clicks registered in initView.
        switch (view.getId()) {
            case R.id.pic_valicode_iv: {
                // 获取图形验证码
                getPicCode();
            }
                break;
            case R.id.get_code: {
                // 获取验证码
                if (mStep == STEP_ONE) {
                    String picValicode = mValicodeEt.getText().toString().trim();
                    if (TextUtils.isEmpty(picValicode)) {
                        ToastUtils.showShort(R.string.login_pic_valicode_hint);
                        return;
                    }
                    // A tap during the countdown is ignored, but the empty-captcha check above
                    // still shows its toast.
                    if (!isCodeSending) {
                        getPresenter().getChangePhoneCode(picValicode);
                    }
                } else {
                    // countryCode stays null when no country code has been chosen.
                    String countryCode = null;
                    if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
                        countryCode = mCountryCodeTv.getText().toString().substring(1);
                    }
                    String phoneStr = mEtPhone.getText().toString();
                    // 手机号为空
                    if (TextUtils.isEmpty(phoneStr)) {
                        ToastUtils.showShort(R.string.login_msg_phone_error);
                        return;
                    }

                    String picValicode = mValicodeEt.getText().toString().trim();
                    if (TextUtils.isEmpty(picValicode)) {
                        ToastUtils.showShort(R.string.login_pic_valicode_hint);
                        return;
                    }

                    // Checks run in this order: empty number, empty captcha, then phone format;
                    // the first failure shows its toast and stops.
                    if (!CommonUtils.isLegalPhone(phoneStr)) {
                        ToastUtils.showShort("请输入正确的手机号");
                        return;
                    }
                    if (!isCodeSending) {
                        getPresenter().getSmsCodeLogin(phoneStr, countryCode, picValicode);
                    }
                }

            }
                break;
            case R.id.btn_opration: {
                if (mStep == STEP_ONE) {
                    String picValicode = mValicodeEt.getText().toString().trim();
                    if (TextUtils.isEmpty(picValicode)) {
                        ToastUtils.showShort(R.string.login_pic_valicode_hint);
                        return;
                    }
                    String valicode = mCodeEt.getText().toString().trim();

                    if (TextUtils.isEmpty(valicode)) {
                        ToastUtils.showShort(R.string.login_msg_valicode_hint);
                        return;
                    }
                    // Sends both codes to verify the current number.
                    getPresenter().getNextNewPhone(picValicode,valicode);
                } else {
                    String countryCode = null;
                    if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
                        countryCode = mCountryCodeTv.getText().toString().substring(1);
                    }
                    String phoneStr = mEtPhone.getText().toString().trim();
                    if (!CommonUtils.isLegalPhone(phoneStr)) {
                        ToastUtils.showShort("请输入正确的手机号");
                        return;
                    }

                    String picValicode = mValicodeEt.getText().toString().trim();
                    if (TextUtils.isEmpty(picValicode)) {
                        ToastUtils.showShort(R.string.login_pic_valicode_hint);
                        return;
                    }
                    String valicode = mCodeEt.getText().toString().trim();

                    if (TextUtils.isEmpty(valicode)) {
                        ToastUtils.showShort(R.string.login_msg_valicode_hint);
                        return;
                    }
                    // The new number is sent as the country code and the number joined by "-".
                    getPresenter().changePhone(countryCode + "-" + phoneStr, picValicode, valicode);
                }
            }
                break;
            case R.id.country_code_ll: {
                Intent intent = new Intent(currentActivity, CountryCodeActivity.class);
                // Request code 1 matches the branch in onActivityResult that fills mCountryCodeTv.
                startActivityForResult(intent, 1);
            }
                break;

            default:
                break;
        }
    }

    @NonNull
    @Override
    public UserInfoEditPresenter createPresenter() {
        return new UserInfoEditPresenter(currentActivity);
    }

    /**
     * Resets the countdown state and the get-code text. It also works when no timer runs, so
     * onDestroy can always call it.
     */
    private void cancelTimer() {
        isCodeSending = false;
        mCurrentTime = 0;
        if (mValicodeTv != null) {
            mValicodeTv.setText("获取验证码");
            mValicodeTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        }
        if (mTimer != null) {
            // Timer.cancel stops further runs; a tick already posted to the UI thread is caught by
            // the mTimer check in the tick.
            mTimer.cancel();
        }
        mTimer = null;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so that no ticks keep arriving after the activity ends.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onError(Throwable pE, int pStatus) {
        // An error reported during a countdown ends it, so the user can request a code again.
        if (isCodeSending) {
            cancelTimer();
        }
        if (pE != null) {
            ToastUtils.showShort(pE.getMessage());
        }
    }

    @Override
    public void onGetUserBaseInfo(UserBaseInfoBean model) {

    }

    /**
     * Puts in the two extras that initData reads and starts for a result under the given request
     * code.
     */
    public static void start(Activity pActivity, String pMobileNum, int pWhichStep, int pRequestCode) {
        Intent intent = new Intent(pActivity, PhoneChangeActivity.class);
        intent.putExtra("phone_num", pMobileNum);
        intent.putExtra("change_step", pWhichStep);
        pActivity.startActivityForResult(intent, pRequestCode);
    }
}
