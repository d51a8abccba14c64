/*
 * Lets a user finish signing in with an SMS code sent to the phone number passed in the PHONE
 * extra. Typed characters go into one EditText, and each change is mirrored one character per box
 * into four TextViews with coloured dividers, while the login button is restyled once the privacy
 * box is checked and four characters are present. A java.util.Timer counts down before the resend
 * link is accepted; mIsCodeSending gates resend taps and cancelTimer restores the idle state.
 * Login and resend requests go to UserLoginPresenter, and results come back through the
 * IUserLoginView callbacks this activity implements.
 */
package com.beldavik.module.member.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.presenter.UserLoginPresenter;
import com.beldavik.module.member.view.IUserLoginView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.SystemBarHelper;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class LoginVerifyCodeActivity extends MvpBaseActivity<IUserLoginView, UserLoginPresenter> implements IUserLoginView {

    private ImageView mFragmentLoginBackIv;
    private TextView mPhoneTv;
    private TextView mContentOneTv;
    private TextView mContentTwoTv;
    private TextView mContentThreeTv;
    private TextView mContentFourTv;
    private EditText mContentEt;
    private TextView mDividerOneTv;
    private TextView mDividerTwoTv;
    private TextView mDividerThreeTv;
    private TextView mDividerFourTv;
    TextView mVerifyCodeTv;
    private LinearLayout mPrivacyLl;
    private CheckBox mPrivacyCheckBox;
    TextView mPrivacyTv;
    private Button mLoginBtn;

    /**
     * Starting value of the countdown in seconds, copied into mCurrentTime each time
     * sendVerifyCode runs.
     */
    private int mSumTimes = 60;
    /**
     * Seconds left in the running countdown; zero when idle. The timer thread decrements it.
     */
    int mCurrentTime = 0;
    /**
     * Non-null only while a countdown is scheduled; cancelTimer cancels it and sets it back to
     * null.
     */
    private Timer mTimer;

    private String mPhone;
    public static final String PHONE = "phone";
    /**
     * Target handed to ActivityUtils.finishToActivity after a successful login; may be null when
     * the caller gave no "callback_class" extra.
     */
    private Class mCallbackClass;
    /**
     * Starts as true so the resend link cannot be tapped before the first countdown ends. With no
     * network the countdown never starts, so setListener clears it right away.
     */
    private boolean mIsCodeSending = true;

    /**
     * Returns the screen to its resendable state: clears the gate, zeroes the count, shows the
     * resend text, then cancels and drops the timer. It touches views, so the timer task reaches
     * it through runOnUiThread; onDestroy also calls it.
     */
    final void cancelTimer() {
        mIsCodeSending = false;
        mCurrentTime = 0;
        mVerifyCodeTv.setText(getResources().getString(R.string.login_forget_repeat_send_valicode_tips));
        mVerifyCodeTv.setTextColor(getResources().getColor(R.color.cFFFFFF));
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Makes the two agreement phrases in the privacy text clickable and white. Both phrases must
     * occur in content: indexOf returns -1 for a missing phrase, which gives setSpan an invalid
     * range.
     */
    private SpannableString getSpannableString(String content) {
        SpannableString spannableString = new SpannableString(content);
        int startStr = content.indexOf("青禾旅行会员服务条款");
        int endStr = startStr + "青禾旅行会员服务条款".length();
        int startStr2 = content.indexOf("隐私政策");
        int endStr2 = startStr2 + "隐私政策".length();
        spannableString.setSpan(new ClickableSpan() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                PopProtocolActivity.startActivity(currentActivity, "https://m.travel.example/inHotel/serviceAgreement", "   ");
                // After 1.5 seconds the TextView highlight colour is set to transparent, so the
                // tapped link's highlight does not stay visible.
                weakHandlerPostDelay(() -> mPrivacyTv.setHighlightColor(getResources().getColor(android.R.color.transparent)), 1500);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, startStr, endStr, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), startStr, endStr, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                PopProtocolActivity.startActivity(currentActivity, "https://hybrid.travel.example/appAgreement.html", "   ");
                weakHandlerPostDelay(() -> mPrivacyTv.setHighlightColor(getResources().getColor(android.R.color.transparent)), 1500);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, startStr2, endStr2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), startStr2, endStr2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Falls back to MainActivity when the caller supplied no callback class.
     */
    private void gotoMainActivity() {
        if (mCallbackClass == null) {
            mCallbackClass = MainActivity.class;
        }
        ActivityUtils.finishToActivity(mCallbackClass, false);
    }

    private void initView() {
        mFragmentLoginBackIv = findViewById(R.id.fragment_login_back_iv);
        mPhoneTv = findViewById(R.id.send_phone_tv);
        mContentOneTv = findViewById(R.id.login_forget_one_tv);
        mContentTwoTv = findViewById(R.id.login_forget_two_tv);
        mContentThreeTv = findViewById(R.id.login_forget_three_tv);
        mContentFourTv = findViewById(R.id.login_forget_four_tv);
        mContentEt = findViewById(R.id.content_et);
        mDividerOneTv = findViewById(R.id.divider_one_tv);
        mDividerTwoTv = findViewById(R.id.divider_two_tv);
        mDividerThreeTv = findViewById(R.id.divider_three_tv);
        mDividerFourTv = findViewById(R.id.divider_four_tv);
        mVerifyCodeTv = findViewById(R.id.valicode_tv);
        mPrivacyLl = findViewById(R.id.privacy_ll);
        mPrivacyCheckBox = findViewById(R.id.check_privacy);
        mPrivacyTv = findViewById(R.id.privacy_tv);
        mLoginBtn = findViewById(R.id.lvy_btn_login);
        // Focus is requested here so that the keyboard opened by doBusiness types into this field.
        mContentEt.setFocusable(true);
        mContentEt.setFocusableInTouchMode(true);
        mContentEt.requestFocus();
    }

    private void login() {
        // Sends mPhone whole, as received in the extra, whereas the resend path splits it at the
        // dash.
        getPresenter().login(mPhone, mContentEt.getText().toString());
    }

    private void resetInput() {
        setInputUnitContent(mContentOneTv, mDividerOneTv, "");
        setInputUnitContent(mContentTwoTv, mDividerTwoTv, "");
        setInputUnitContent(mContentThreeTv, mDividerThreeTv, "");
        setInputUnitContent(mContentFourTv, mDividerFourTv, "");
    }

    /**
     * The task first runs with no delay and then every second, so the first tick already shows 59.
     * The countdown reaches 0 on the tick at about 59 seconds, which calls cancelTimer. Resend
     * taps are accepted only while mIsCodeSending is false, which cancelTimer sets after nulling
     * mTimer.
     */
    private void sendVerifyCode() {
        mIsCodeSending = true;
        mCurrentTime = mSumTimes;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCurrentTime = mCurrentTime - 1;
                // The check uses <= 0 rather than == 0, so the countdown still ends if
                // mCurrentTime was already zero or below when this tick ran.
                if (mCurrentTime <= 0) {
                    runOnUiThread(() -> cancelTimer());
                } else {
                    runOnUiThread(() -> {
                        mVerifyCodeTv.setText(getResources().getString(R.string.login_forget_send_valicode_times_tips, mCurrentTime));
                        mVerifyCodeTv.setTextColor(getResources().getColor(R.color.cFFFFFF));
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Clears all four boxes and then fills from the last used box backward, using switch
     * fall-through. Example: "73" has length 2, so case 2 puts "3" in box two and falls through to
     * case 1, which puts "7" in box one; boxes three and four stay cleared.
     */
    private void setInputContent(String content) {
        if (TextUtils.isEmpty(content)) {
            resetInput();
            return;
        }
        resetInput();
        int length = content.length();
        switch (length) {
            case 4:
                setInputUnitContent(mContentFourTv, mDividerFourTv, content.substring(3, 4));
            case 3:
                setInputUnitContent(mContentThreeTv, mDividerThreeTv, content.substring(2, 3));
            case 2:
                setInputUnitContent(mContentTwoTv, mDividerTwoTv, content.substring(1, 2));
            case 1:
                setInputUnitContent(mContentOneTv, mDividerOneTv, content.substring(0, 1));
            // Length 0 has already returned above; text longer than four characters lands here and
            // leaves all boxes cleared.
            default:
                break;
        }
    }

    /**
     * An empty character shows a blank box with the dimmer divider colour; a filled one switches
     * the divider to the solid colour.
     */
    private void setInputUnitContent(TextView showTv, TextView dividerTv, String content) {
        if (TextUtils.isEmpty(content)) {
            showTv.setText("");
            dividerTv.setBackgroundResource(R.color.c66ffffff);
        } else {
            showTv.setText(content);
            dividerTv.setBackgroundResource(R.color.cffffff);
        }

    }

    /**
     * Reads mPhone, so initData must already have stored it. The first countdown starts here,
     * right after the views are bound.
     */
    private void setListener() {
        mPrivacyLl.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mVerifyCodeTv.setOnClickListener(this);
        mFragmentLoginBackIv.setOnClickListener(this);
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText itself rather than s; both hold the same text here.
                setInputContent(mContentEt.getText().toString());
                updateLoginView();
            }
        });
        // With no network no code is assumed sent, so the phone hint is hidden and the resend link
        // works at once.
        if (NetworkUtils.isConnected()) {
            sendVerifyCode();
        } else {
            mPhoneTv.setVisibility(View.INVISIBLE);
            mIsCodeSending = false;
            mVerifyCodeTv.setText(getResources().getString(R.string.login_forget_repeat_send_valicode_tips));
        }
        // The hint text is set even when the view was just made invisible.
        String countdownstring = getString(R.string.user_forget_pwd_find_sended_tips, mPhone);
        mPhoneTv.setText(countdownstring);
        mPrivacyTv.setText(getSpannableString(getResources().getString(R.string.use_privacy)));
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The yes button gets no text and no listener; only the no button is labelled with the OK
     * string.
     */
    private void showLoginAlertDialog(String tips) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(tips);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        dialog.setYesOnclickListener(null, null);
        dialog.setNoOnclickListener(R.string.login_ok_tips, null);
        dialog.show();
    }

    /**
     * Leaving the screen is confirmed first; only the yes button finishes the activity.
     */
    private void showOKDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.login_cancel_dailog_tips);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        dialog.setYesOnclickListener(R.string.login_ok_tips, () -> finish());
        dialog.setNoOnclickListener(R.string.login_cancel_tips, null);
        dialog.show();
    }

    /**
     * Changes only the button's look; the login click still checks the box and the length itself.
     */
    private void updateLoginView() {
        if (mPrivacyCheckBox.isChecked() && mContentEt.getText().toString().length() == 4) {
            mLoginBtn.setBackgroundResource(R.drawable.shape_ffd919_corner_30);
        } else {
            mLoginBtn.setBackgroundResource(R.drawable.shape_fff3f3f3_round_30);
        }
    }

    @Override
    protected void initStatusBar() {
        SystemBarHelper.immersiveStatusBar(this);
    }

    @Override
    public void doBusiness() {
        weakHandlerPostDelay(() -> SoftKeyboardManager.newInstance(currentActivity).openKeyboard(), 500);
    }

    @Override
    public void initData(Bundle bundle) {
        mPhone = bundle.getString(PHONE);
        // Null when the extra is missing; gotoMainActivity handles that case.
        mCallbackClass = (Class) bundle.getSerializable("callback_class");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_verifycode;
    }

    @NonNull
    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be found before setListener attaches listeners and starts the timer, which
        // updates mVerifyCodeTv.
        initView();
        initTitleBar();
        setListener();
    }

    @Override
    protected void initTitleBar() {
        // The title bar's left button and left text both go through onBackPressed, so they show
        // the same confirmation.
        titleBar.setListener((v, action, extra) -> {
            switch (action) {
                case CommonTitleBar.ACTION_LEFT_BUTTON:
                case CommonTitleBar.ACTION_LEFT_TEXT:
                    SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mContentEt);
                    onBackPressed();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back action never finishes directly; it always opens the confirmation dialog.
        showOKDialog();
    }

    @Override
    public void onCompleted(int type) {
        dismissProgressHUD(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks post UI updates for this activity after it is
        // destroyed.
        cancelTimer();
    }

    @Override
    public void onError(Throwable e, int type) {
        dismissProgressHUD(type);
        // Errors with an empty or null message only dismiss the progress indicator, with no
        // dialog.
        if (!TextUtils.isEmpty(e.getMessage())) {
            showLoginAlertDialog(e.getMessage());
        }
    }

    @Override
    public void onLogin(LoginUserInfo user) {
        if (user != null) {
            ToastUtils.showShort("登录成功");
            // The 2.5 second delay leaves the success toast visible before navigation; a null user
            // does nothing.
            weakHandlerPostDelay(() -> gotoMainActivity(), 2500);

        }
    }

    @Override
    public void onVerifyCode() {
        // Called through the IUserLoginView callback; restarts the countdown and sets the resend
        // gate again.
        sendVerifyCode();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_login_back_iv:
                onBackPressed();
                break;
            case R.id.privacy_ll:
                // Tapping anywhere in the row toggles the box, and the button style is then
                // refreshed.
                mPrivacyCheckBox.setChecked(!mPrivacyCheckBox.isChecked());
                updateLoginView();
                break;
            case R.id.lvy_btn_login:
                if (!mPrivacyCheckBox.isChecked()) {
                    ToastUtils.showShort("请阅读并同意相关协议");
                    return;
                }
                // The length check alone would reject empty text; the code must be exactly four
                // characters.
                if (TextUtils.isEmpty(mContentEt.getText().toString()) || mContentEt.getText().toString().length() != 4) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // Offline, the tap is dropped with no message.
                if (NetworkUtils.isConnected()) {
                    MobclickAgent.onEvent(this, "SignInVerification_SignIn.Submit");
                    login();
                }
                break;
            case R.id.valicode_tv:
                if (!mIsCodeSending && !TextUtils.isEmpty(mPhone)) {
                    // Expects mPhone in "prefix-number" form. For example "44-7000" splits into
                    // ["44", "7000"], and the presenter receives "7000" first and "44" second. Any
                    // other shape sends no request, but both tracking events are still recorded.
                    String[] phones = mPhone.split("-");
                    if (phones.length == 2) {
                        getPresenter().getSmsCodeLogin(phones[1], phones[0]);
                    }
                    MobclickAgent.onEvent(this, "SignInVerification_ReGetCode.Click");
                    SensorsDataAPI.sharedInstance().track("getCode");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(int type) {
        showProgressHUD(type);
    }
}
