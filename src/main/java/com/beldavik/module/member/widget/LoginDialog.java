/*
 * Runs a two-step phone login inside a dialog: the phone step takes a country code and number, and
 * the code step takes a four-digit SMS code. Each step is inflated once from its ViewStub and then
 * only shown or hidden. UserLoginDialogPresenter does the requests and reports back through the
 * IUserLoginView callbacks. A successful code request (onVerifyCode) moves to the code step and
 * starts a 60-second resend countdown on a Timer, posted to the main thread through mHandler.
 * onCreate registers the dialog on EventBus for country-code events, and onDismiss stops the
 * countdown, clears the handler and unregisters.
 */
package com.beldavik.module.member.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.member.event.CountryCodeSuccessEvent;
import com.beldavik.module.member.presenter.UserLoginDialogPresenter;
import com.beldavik.module.member.view.IUserLoginView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.view.ClearEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends Dialog implements View.OnClickListener, IUserLoginView
    , DialogInterface.OnDismissListener {

    /**
     * Called at the end of onDismiss, after the timer, handler and keyboard have been cleaned up.
     */
    private IDismissListener mListener;

    public interface IDismissListener {
        void onDismiss();
    }

    Context mContext;
    TextView mVerifyCodeTv;
    /**
     * Every countdown tick is posted through this handler. onDismiss sets it to null, and a null
     * handler makes later ticks do nothing.
     */
    WeakHandler mHandler = new WeakHandler();
    private Timer mTimer;
    /**
     * Length of the resend countdown in seconds. With one tick per second, the text shows 59 down
     * to 1, and then cancelTimer restores the resend prompt.
     */
    private int mSumTimes = 60;
    /**
     * Seconds left in the running countdown, or 0 when none is running. It is only read and
     * written on the main thread.
     */
    int mCurrentTime = 0;

    /**
     * 当前是否已经发送了验证码
     */
    private boolean isCodeSending = true;
    /**
     * 登录成功
     */
    private OnLoginSuccess mOnLoginSuccess;

    private UserLoginDialogPresenter mUserLoginDialogPresenter;

    private ImageView mCloseIv;
    private Button mLoginBtn;
    private EditText mContentEt;
    private ImageView mBackIv;
    private TextView mTitleTv;

    //country code
    private TextView mCountryCodeTv;

    //phone
    private ViewStub mPhoneStub;
    private ViewStub mCodeStub;
    private LinearLayout mPhoneLl;
    private ClearEditText mPhoneEt;

    //verificaion code
    private LinearLayout mCodeLl;

    private TextView mContentOneTv, mContentTwoTv, mContentThreeTv, mContentFourTv;
    private TextView mDividerOneTv, mDividerTwoTv, mDividerThreeTv, mDividerFourTv;
    private TextView mPhoneTv;

    /**
     * Holds "countryCode-phone", for example "852-12345678". onVerifyCode builds it, login sends
     * it, and the resend click splits it on "-".
     */
    private String mPhoneAndCountry;

    /**
     * The number as typed on the phone step, shown as-is on the code step.
     */
    private String mPhoneNum;
    private Map<String, String> mSensorsParam;
    private ILoginFailListener mLoginFailListener;

    public LoginDialog(Context context) {
        super(context, R.style.NoFullTransDialogStyle);
        mContext = context;
    }

    public LoginDialog(Context context, Map<String, String> sensorsParam) {
        super(context, R.style.NoFullTransDialogStyle);
        mContext = context;
        mSensorsParam = sensorsParam;
    }

    public interface OnLoginSuccess {
        /**
         * 登录成功下一步操作
         *
         * @param token
         * @throws Throwable
         */
        void onNext(LoginUserInfo token) throws Throwable;
    }

    /**
     * Ends the countdown and sets the resend label back to its prompt text. Clearing isCodeSending
     * is what lets the resend label's click through in onClick. It is safe to call with no timer
     * running, which onDismiss and the back button rely on.
     */
    final void cancelTimer() {
        isCodeSending = false;
        mCurrentTime = 0;
        if (mVerifyCodeTv != null) {
            mVerifyCodeTv.setText(mContext.getResources().getString(R.string.login_dialog_forget_repeat_send_valicode_tips));
            mVerifyCodeTv.setTextColor(mContext.getResources().getColor(R.color.black_level_two));
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    /**
     * 销毁progress的hud
     */
    private void destroyProgressHUD() {
        // Once the field is null, show and dismiss of the progress view do nothing, so no loading
        // animation appears after the dialog has closed.
        if (mLoadingIv != null && mLoadingIv.getVisibility() == View.VISIBLE) {
            mLoadingIv.setVisibility(View.GONE);
        }
        mLoadingIv = null;
    }

    /**
     * The presenter must exist before switchPhone wires the login button, because clicks on that
     * button call the presenter.
     */
    private void initData() {
        mUserLoginDialogPresenter = new UserLoginDialogPresenter(mContext);
        switchPhone();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mBackIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    /**
     * The loading view is looked up here, so progress calls made before onCreate do nothing
     * because the field is still null.
     */
    private void initView() {
        mCloseIv = findViewById(R.id.icon_close);
        mBackIv = findViewById(R.id.icon_back);
        mTitleTv = findViewById(R.id.title);
        mPhoneStub = findViewById(R.id.login_phone);
        mCodeStub = findViewById(R.id.login_code);

        mLoadingIv = findViewById(R.id.loading);
    }

    /**
     * 用户登录
     */
    private void login() {
        // Sends the stored country-and-phone pair together with the four typed digits. The code
        // step's text watcher calls this once the input reaches exactly four characters.
        mUserLoginDialogPresenter.login(
            mPhoneAndCountry, mContentEt.getText().toString(), mSensorsParam, this);
        mUserLoginDialogPresenter.loadHomeMemberData();
    }

    /**
     * Empties all four display boxes, then gives the first divider its own colour. When the input
     * is empty, that colour stays on the first box.
     */
    private void resetInput() {
        setInputUnitContent(mContentOneTv, mDividerOneTv, "");
        setInputUnitContent(mContentTwoTv, mDividerTwoTv, "");
        setInputUnitContent(mContentThreeTv, mDividerThreeTv, "");
        setInputUnitContent(mContentFourTv, mDividerFourTv, "");
        mDividerOneTv.setBackgroundResource(R.color.c555555);
    }

    /**
     * Cancels a countdown still running, so a second code-sent callback starts one fresh timer.
     */
    private void sendValicode() {
        // Only the newest Timer is kept in mTimer. The tick below compares against its own
        // captured timer, so a tick that was already posted before the cancel also does nothing.
        if (mTimer != null) {
            mTimer.cancel();
        }
        isCodeSending = true;
        // The first tick fires with no delay and drops this to 59. After 60 ticks it reaches 0,
        // and cancelTimer ends the run.
        mCurrentTime = mSumTimes;
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; the count and every view change below are
                // posted to the handler so they happen on the main thread.
                // mHandler is nulled in onDismiss, so it is read once here and the tick stops
                // when the dialog has already closed.
                WeakHandler handler = mHandler;
                if (handler == null) {
                    return;
                }

                handler.post(() -> {
                    // A tick of a timer already cancelled or replaced changes nothing.
                    if (mTimer != timer) {
                        return;
                    }
                    mCurrentTime--;
                    if (mCurrentTime <= 0) { //00:00
                        cancelTimer();
                    } else {
                        mVerifyCodeTv.setText(mContext.getResources().getString(
                            R.string.login_dialog_forget_send_valicode_times_tips, mCurrentTime));
                        mVerifyCodeTv.setTextColor(mContext.getResources().getColor(R.color.black_level_two));
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Copies the hidden EditText's text into the four display boxes, one character per box.
     */
    private void setInputContent(String content) {
        if (TextUtils.isEmpty(content)) {
            resetInput();
            return;
        }
        resetInput();
        int length = content.length();

        // The cases fall through on purpose. Length 3 fills boxes three, two and one, and box four
        // stays cleared from resetInput. A length above four matches no case, so every box stays
        // empty.
        switch (length) {
            case 4:
                setInputUnitContent(mContentFourTv, mDividerFourTv, content.substring(3, 4));
            case 3:
                setInputUnitContent(mContentThreeTv, mDividerThreeTv, content.substring(2, 3));
            case 2:
                setInputUnitContent(mContentTwoTv, mDividerTwoTv, content.substring(1, 2));
            case 1:
                setInputUnitContent(mContentOneTv, mDividerOneTv, content.substring(0, 1));
                break;
        }
    }

    /**
     * An empty character gives a light divider. A filled one gives a darker divider.
     */
    private void setInputUnitContent(TextView contentTv, TextView dividerTv, String content) {
        if (TextUtils.isEmpty(content)) {
            contentTv.setText("");
            dividerTv.setBackgroundResource(R.color.cFFF3F3F3);
        } else {
            contentTv.setText(content);
            dividerTv.setBackgroundResource(R.color.black_level_three);
        }
    }

    /**
     * 切换到验证码
     */
    private void switchCode() {
        // The back arrow is only shown on the code step. Its click returns to the phone step.
        mTitleTv.setText("输入验证码");
        mBackIv.setVisibility(View.VISIBLE);
        if (mPhoneLl != null) {
            mPhoneLl.setVisibility(View.GONE);
        }
        if (mCodeLl != null) {
            mCodeLl.setVisibility(View.VISIBLE);
        }
        // The first visit inflates the stub, binds the views, starts the countdown and sets the
        // number. Later visits reuse the views, restart the countdown and clear any digits typed
        // before.
        if (mCodeLl == null) {
            mCodeLl = (LinearLayout) mCodeStub.inflate();

            mVerifyCodeTv = mCodeLl.findViewById(R.id.valicode_tv);
            mVerifyCodeTv.setOnClickListener(this);

            mContentOneTv = mCodeLl.findViewById(R.id.login_forget_one_tv);
            mContentTwoTv = mCodeLl.findViewById(R.id.login_forget_two_tv);
            mContentThreeTv = mCodeLl.findViewById(R.id.login_forget_three_tv);
            mContentFourTv = mCodeLl.findViewById(R.id.login_forget_four_tv);
            mContentEt = mCodeLl.findViewById(R.id.content_et);
            mDividerOneTv = mCodeLl.findViewById(R.id.divider_one_tv);
            mDividerTwoTv = mCodeLl.findViewById(R.id.divider_two_tv);
            mDividerThreeTv = mCodeLl.findViewById(R.id.divider_three_tv);
            mDividerFourTv = mCodeLl.findViewById(R.id.divider_four_tv);
            mContentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setInputContent(mContentEt.getText().toString());
                    // Login fires only at exactly four characters and only when the network is
                    // connected. Otherwise the digits are just shown, with no message.
                    if (!TextUtils.isEmpty(mContentEt.getText().toString())
                        && mContentEt.getText().toString().length() == 4) {
                        if (NetworkUtils.isConnected()) {
                            login();
                        }
                    }
                }
            });

            sendValicode();
            mPhoneTv = mCodeLl.findViewById(R.id.phone_num);
            mPhoneTv.setText(mPhoneNum);
        } else {
            sendValicode();
            mPhoneTv.setText(mPhoneNum);
            // Clearing the text fires the watcher above, which resets all four boxes.
            mContentEt.setText("");
        }
        // 弹出输入法
        new WeakHandler().postDelayed(() -> {
            mContentEt.setFocusable(true);
            mContentEt.requestFocus();
            SoftKeyboardManager.newInstance(mContext).openKeyboard();
        }, 500);
    }

    private ImageView mLoadingIv;

    /**
     * The phone stub is inflated only on the first call, so the delayed keyboard opening also
     * happens only then. Returning from the code step just swaps which layout is visible.
     */
    private void switchPhone() {
        mTitleTv.setText("登录");
        mBackIv.setVisibility(View.GONE);
        if (mPhoneLl != null) {
            mPhoneLl.setVisibility(View.VISIBLE);
        }
        if (mCodeLl != null) {
            mCodeLl.setVisibility(View.GONE);
        }
        if (mPhoneLl == null) {
            mPhoneLl = (LinearLayout) mPhoneStub.inflate();
            mLoginBtn = mPhoneLl.findViewById(R.id.lvy_btn_login);
            mLoginBtn.setOnClickListener(this);

            mPhoneEt = mPhoneLl.findViewById(R.id.lvy_et_phone);
            // The login button starts disabled. phoneTextListener enables it once the number is
            // long enough for the selected country code.
            mLoginBtn.setClickable(false);

            mPhoneEt.setOnTextChangedListener(phoneTextListener);
            mCountryCodeTv = mPhoneLl.findViewById(R.id.country_code_tv);
            mCountryCodeTv.setOnClickListener(this);

            // 弹出输入法
            new WeakHandler().postDelayed(() -> {
                mPhoneEt.setFocusable(true);
                mPhoneEt.requestFocus();
                SoftKeyboardManager.newInstance(mContext).openKeyboard();
            }, 500);
        }
    }

    /**
     * On every change to the phone text, this sets the field's maximum length for the current
     * country code and enables the login button only when the number is long enough.
     */
    ClearEditText.OnTextChangedListener phoneTextListener = new ClearEditText.OnTextChangedListener() {
        @Override
        public void onFocusChange(boolean hasFocus) {

        }

        @Override
        public void onTextChanged(String text) {

            String phoneNum = mPhoneEt.getText().toString();
            String countyCode = null;
            if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
                // Drops the first character of the country code label, so a label such as "+86"
                // becomes "86".
                countyCode = mCountryCodeTv.getText().toString().substring(1);
            }

            if (TextUtils.isEmpty(phoneNum)) {
                mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_three));
                mLoginBtn.setClickable(false);
                mLoginBtn.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
                return;
            }

            // Each branch caps input at the length it checks. For "86" the cap is 11, and the
            // button turns active at 11 digits. For any code not listed, the cap is 11 but 4
            // digits already enable the button.
            if ("852".equals(countyCode) || "853".equals(countyCode) || "65".equals(countyCode)) {
                mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (phoneNum.length() < 8) {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_three));
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
                } else {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
                }
            } else if ("60".equals(countyCode) || "81".equals(countyCode) || "82".equals(countyCode)) {
                mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                if (phoneNum.length() < 10) {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_three));
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
                } else {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
                }
            } else if ("886".equals(countyCode) || "66".equals(countyCode)) {
                mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                if (phoneNum.length() < 9) {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_three));
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
                } else {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
                }
            } else if ("86".equals(countyCode)) {
                mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (phoneNum.length() < 11) {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_three));
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
                } else {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
                }
            } else {
                mPhoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (phoneNum.length() < 4) {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_three));
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
                } else {
                    mLoginBtn.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
                }
            }
        }
    };

    /**
     * 撤销进度条
     */
    public void dismissProgressHUD(int code) {
        // Hides the loading view and stops its frame animation if one is running. The code
        // argument is not used here.
        if (mLoadingIv != null && mLoadingIv.getVisibility() == View.VISIBLE) {
            mLoadingIv.setVisibility(View.GONE);
            if (mLoadingIv.getBackground() != null) {
                if (mLoadingIv.getBackground() instanceof AnimationDrawable) {
                    ((AnimationDrawable) mLoadingIv.getBackground()).stop();
                }
            }
        }
    }

    /**
     * Runs on the main thread. It clears the typed number before showing the new code, so the
     * length rule of the new code applies to fresh input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountryCodeSuccess(CountryCodeSuccessEvent event) {
        if (event != null) {
            mPhoneEt.setText("");
            mCountryCodeTv.setText(event.countryCode);
        }
    }

    public OnLoginSuccess getOnLoginSuccess() {
        return mOnLoginSuccess;
    }

    @Override
    public void onClick(View v) {
        // A fast repeated click is dropped but is still reported to the tracking helper. Every
        // path reports the click exactly once.
        if (CommonUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.icon_back:
                //丢弃系统弹出框
                SoftKeyboardManager.newInstance(mContext).closeKeyboard(mBackIv);
                // Stopping the countdown before going back lets the resend label work again if the
                // code step is reopened.
                cancelTimer();
                switchPhone();
                break;
            case R.id.icon_close:
                //丢弃系统弹出框
                SoftKeyboardManager.newInstance(mContext).closeKeyboard(mBackIv);
                // Closing by the X counts as a failed login for the listener. Dismissals from any
                // other path do not call it.
                if (mLoginFailListener != null) {
                    mLoginFailListener.onFail();
                }
                dismiss();
                break;

            case R.id.lvy_btn_login://输入手机号 点击登录
                mPhoneNum = mPhoneEt.getText().toString();
                String countyCodeText = null;
                if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
                    countyCodeText = mCountryCodeTv.getText().toString().substring(1);
                }

                // The label gives no country code when it is empty or has only one character. In
                // that case no request is sent.
                if (TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(countyCodeText)) {
                    ToastUtils.showShort("输入的手机号码或国家不合法");
                    break;
                }
                SensorsDataAPI.sharedInstance().track("getCode");
                // If this succeeds, the presenter calls onVerifyCode, which records the pair and
                // moves to the code step.
                mUserLoginDialogPresenter.getSmsCodeLogin(mPhoneNum, countyCodeText, this);
                break;

            case R.id.valicode_tv:
                // Resend works only after the countdown has ended. The stored pair is split into
                // country code and number, for example "852-12345678" into "852" and "12345678". A
                // pair with no "-" is ignored.
                if (!isCodeSending) {
                    String[] split = mPhoneAndCountry.split("-");
                    if (split.length == 2) {
                        SensorsDataAPI.sharedInstance().track("getCode");
                        mUserLoginDialogPresenter.getSmsCodeLogin(split[1], split[0], this);
                    }
                }
                break;

            case R.id.country_code_tv:
                ((Activity) mContext).startActivityForResult(
                    new Intent(mContext, CountryCodeActivity.class), 1);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCompleted(int code) {
        dismissProgressHUD(code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册到订阅
        EventBusUtils.register(this);

        setContentView(R.layout.dialog_login);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);
        // initView must run before initData, because switchPhone uses the title and stub views
        // that initView looks up.
        initView();
        initData();
        initEvent();

        // The dialog listens to its own dismissal, so cleanup runs for every way of closing it.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown and nulls the handler, so no tick touches the views after they
        // close.
        cancelTimer();
        destroyProgressHUD();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Each input field exists only if its step was inflated, which is why each one is
        // null-checked.
        if (mContentEt != null) {
            mContentEt.setFocusable(false);
            //丢弃系统弹出框
            SoftKeyboardManager.newInstance(mContext).closeKeyboard(mContentEt);
        }
        if (mPhoneEt != null) {
            mPhoneEt.setFocusable(false);
            //丢弃系统弹出框
            SoftKeyboardManager.newInstance(mContext).closeKeyboard(mPhoneEt);
        }
        if (mListener != null) {
            mListener.onDismiss();
        }

        //取消订阅
        EventBusUtils.unregister(this);
    }

    @Override
    public void onError(Throwable e, int code) {
        dismissProgressHUD(code);
        // A failed request stops the countdown, so the user can ask for a code again at once.
        if (isCodeSending) {
            cancelTimer();
        }
        // Code 2 gets a fixed network message. Other errors show the exception's message, and
        // nothing is shown when that message is empty.
        if (code == 2) {
            ToastUtils.showShort("网络异常，请检查连接情况！");
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLogin(LoginUserInfo loginModel) {
        // Exceptions thrown by the success callback are printed and do not stop the rest of this
        // method. The dialog is dismissed whether or not a callback is set.
        if (mOnLoginSuccess != null) {
            try {
                mOnLoginSuccess.onNext(loginModel);
                //丢弃系统弹出框
                SoftKeyboardManager.newInstance(mContext).closeKeyboard(mContentEt);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    @Override
    public void onVerifyCode() {
        // When the code step is already visible, this is a resend. It restarts the countdown and
        // puts focus back on the code input, and it keeps the stored pair.
        if (mCodeLl != null && mCodeLl.getVisibility() == View.VISIBLE) {
            sendValicode();
            new WeakHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContentEt.setFocusable(true);
                    mContentEt.requestFocus();
                    SoftKeyboardManager.newInstance(mContext).openKeyboard();
                }
            }, 500);
            return;
        }
        // The country code falls back to an empty string here. A number that is empty leaves the
        // pair empty, which the resend click ignores.
        String phoneNum = mPhoneEt.getText().toString();
        String countyCode = "";
        if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
            countyCode = mCountryCodeTv.getText().toString().substring(1);
        }
        StringBuilder phoneAndCountryCodeSB = new StringBuilder();
        if(!TextUtils.isEmpty(phoneNum)) {
            phoneAndCountryCodeSB.append(countyCode).append("-").append(phoneNum);
        }
        mPhoneAndCountry = phoneAndCountryCodeSB.toString();

        if (mCodeLl != null && mCodeLl.getVisibility() == View.VISIBLE) {
            return;
        }
        switchCode();
    }

    public void setCustomDismiss(IDismissListener listener) {
        mListener = listener;
    }

    public void setLoginFailListener(ILoginFailListener l) {
        mLoginFailListener = l;
    }

    public void setOnLoginSuccess(OnLoginSuccess onLoginSuccess) {
        mOnLoginSuccess = onLoginSuccess;
    }

    @Override
    public void showProgress(int code) {
        showProgressHUD(code);
    }

    /**
     * 显示进度条
     */
    public void showProgressHUD(int code) {
        // Starts only when the view is not already visible, so repeated calls do not restart the
        // animation.
        if (mLoadingIv != null && mLoadingIv.getVisibility() != View.VISIBLE) {
            mLoadingIv.setVisibility(View.VISIBLE);
            mLoadingIv.setBackgroundResource(R.drawable.bg_refresh_content_anim);
            ((AnimationDrawable) mLoadingIv.getBackground()).start();
        }
    }

    public interface ILoginFailListener {
        void onFail();
    }
}
