/*
 * Runs a two-page SMS login inside a dialog. The first page takes a country code and a phone
 * number. The second page takes a four-digit code in separate cells and shows a resend countdown.
 * Both pages come from ViewStubs that are inflated on first visit and afterwards only switched
 * between VISIBLE and GONE. Requests go through UserLoginDialogPresenter with this dialog passed
 * as the view: onVerifyCode moves to the code page, and onLogin hands the result to OnLoginSuccess
 * and dismisses. Country codes arrive as EventBus events, so the dialog registers in onCreate and
 * unregisters in onDismiss, where the timer, loading dialog and keyboard are also released.
 */
package com.beldavik.module.user.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.user.event.CountryCodeSuccessEvent;
import com.beldavik.module.user.presenter.UserLoginDialogPresenter;
import com.beldavik.module.user.view.IUserLoginView;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;
import com.beldavik.view.DetailsLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录Dialog
 *
 */

public class LoginDialog extends Dialog implements View.OnClickListener, IUserLoginView, DialogInterface.OnDismissListener {

    /**
     * Created in initData with mContext; each request passes this dialog in as the view.
     */
    private UserLoginDialogPresenter userLoginDialogPresenter;
    private OnLoginSuccess onLoginSuccess;
    private Context mContext;
    /**
     * 手机页面的view
     */
    private LinearLayout phoneLl;
    /**
     * 验证页面的view
     */
    private LinearLayout codeLl;
    /**
     * 手机页面的viewStub
     */
    private ViewStub phoneStub;
    /**
     * 验证页面的viewStub
     */
    private ViewStub codeStub;
    private ImageView close;
    private ImageView back;
    private TextView title;
    private TextView countryCodeTv;
    private Button lvy_btn_login;
    private ClearEditText lvy_et_phone;
    private TextView valicodeTv;
    private TextView contentOneTv;
    private TextView contentTwoTv;
    private TextView contentThreeTv;
    private TextView contentFourTv;
    private TextView dividerOneTv;
    private TextView dividerTwoTv;
    private TextView dividerThreeTv;
    private TextView dividerFourTv;
    private EditText contetnEt;
    private TextView phoneTv;
    private Timer timer;
    /**
     * Created at construction, so it is bound to the constructing thread's looper. Timer ticks are
     * posted through it so the countdown label is changed there rather than on the Timer thread.
     */
    private Handler mHandle = new Handler();
    /**
     * Holds the country code and number as "code-number", e.g. "65-12345678", and is built in
     * onVerifyCode. login sends it whole, while the resend click splits it on "-". It stays empty
     * when the phone field was empty.
     */
    private String phoneAndContry;
    /**
     * Number read on the login click and later shown on the code page by switchCode.
     */
    private String phoneNum;
    /**
     * loading
     */
    public DetailsLoadingDialog detailsLoadingDialog;

    public LoginDialog(Context context) {
        super(context, R.style.NoFullTransDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once here and unregistered in onDismiss; getCountryCodeSuccess only receives
        // events between the two.
        EventBus.getDefault().register(this);
        setContentView(com.beldavik.R.layout.dialog_login);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
        // Dismissing by any path, including onLogin, runs onDismiss for cleanup.
        setOnDismissListener(this);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private void initData() {
        userLoginDialogPresenter = new UserLoginDialogPresenter(mContext);
        // Needs initView to have run first, since switchPhone uses title, back and phoneStub.
        switchPhone();
    }

    private void initView() {
        close = findViewById(com.beldavik.R.id.icon_close);
        back = findViewById(com.beldavik.R.id.icon_back);
        title = findViewById(com.beldavik.R.id.title);
        phoneStub = findViewById(com.beldavik.R.id.login_phone);
        codeStub = findViewById(com.beldavik.R.id.login_code);
        detailsLoadingDialog=new DetailsLoadingDialog(mContext);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_close:
                SoftKeyboardManager.newInstance(mContext).closeKeyboard(back);
                dismiss();
                break;
            case R.id.icon_back:
                SoftKeyboardManager.newInstance(mContext).closeKeyboard(back);
                // Stops the countdown before leaving the code page, which also sets isCodeSending
                // to false so a later resend click is accepted.
                cancelTimer();
                switchPhone();
                break;
            case R.id.country_code_tv:
                ((Activity) mContext).startActivityForResult(new Intent(mContext, CountryCodeActivity.class), 1);
                break;
            case R.id.lvy_btn_login:
                phoneNum = lvy_et_phone.getText().toString();
                String countryCode = null;
                if (!TextUtils.isEmpty(countryCodeTv.getText().toString())) {
                    // substring(1) drops the first character of the displayed code, e.g. "+65"
                    // gives "65".
                    countryCode = countryCodeTv.getText().toString().substring(1);
                }
                // Both values must be non-empty. This is a second gate after the button's
                // clickable state set by onTextChangedListener.
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(countryCode)) {
                    userLoginDialogPresenter.getSmsCodeLogin(phoneNum, countryCode, this);
                } else {
                    ToastUtils.showShort("输入的手机号码或国家不合法");
                }
                break;
            case R.id.valicode_tv:
                // Ignored while a countdown runs; isCodeSending starts true and becomes false only
                // in cancelTimer.
                if (!isCodeSending) {
                    // Resend reuses the "code-number" pair stored by onVerifyCode: "65-12345678"
                    // sends number 12345678 with code 65. A pair without exactly one "-", such as
                    // the empty string, which splits to one part, sends nothing.
                    String[] splitArr = phoneAndContry.split("-");
                    if (splitArr != null && splitArr.length == 2) {
                        userLoginDialogPresenter.getSmsCodeLogin(splitArr[1], splitArr[0], this);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the phone page and hides the code page. The phone stub is inflated on the first call
     * only, since a ViewStub can be inflated once; later calls just toggle visibility.
     */
    private void switchPhone() {
        title.setText("登录");
        back.setVisibility(View.GONE);
        //phoneLl 和codeLl都设置为null 表示为初始状态，初始化的时候都不显示
        if (phoneLl != null) {
            phoneLl.setVisibility(View.VISIBLE);
        }
        if (codeLl != null) {
            codeLl.setVisibility(View.GONE);
        }
        //当phonell没初始化的状态下，创建并赋值phonell的view
        if (phoneLl == null) {
            phoneLl = (LinearLayout) phoneStub.inflate();
            lvy_btn_login = phoneLl.findViewById(R.id.lvy_btn_login);
            lvy_btn_login.setOnClickListener(this);
            lvy_et_phone = phoneLl.findViewById(R.id.lvy_et_phone);
            // Must follow setOnClickListener, which makes the view clickable again; the button
            // stays disabled until the text listener enables it.
            lvy_btn_login.setClickable(false);
            lvy_et_phone.setOnTextChangedListener(onTextChangedListener);
            countryCodeTv = phoneLl.findViewById(R.id.country_code_tv);
            countryCodeTv.setOnClickListener(this);

        }
    }

    /**
     * Runs on each phone edit. It picks a maximum length from the current country code, limits the
     * field to it, and enables the login button only once that many characters are entered.
     * Example: with code "86", 10 characters leave the button grey and unclickable, and 11 enable
     * it. Any code not listed, including a missing one (null), gets an 11-character limit and
     * enables the button for any non-empty text.
     */
    ClearEditText.OnTextChangedListener onTextChangedListener = new ClearEditText.OnTextChangedListener() {
        @Override
        public void onTextChanged(String s) {
            String phoneContent=lvy_et_phone.getText().toString();
            String countryCode=null;
            if(!TextUtils.isEmpty(countryCodeTv.getText().toString())){
                countryCode=countryCodeTv.getText().toString().substring(1);
            }
            // Empty text disables the button whatever the code is.
            if(TextUtils.isEmpty(phoneContent)){
                lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.cFFFFFF));
                lvy_btn_login.setClickable(false);
                lvy_btn_login.setBackgroundResource(R.drawable.bg_d39d9d9_shape_corner);
            }else if("852".equals(countryCode)||"853".equals(countryCode)||"65".equals(countryCode)){
                // The filter is replaced on each edit, so it follows the code in force at that
                // moment rather than when the code was chosen.
                lvy_et_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
                if(phoneContent.length()<8){
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.cFFFFFF));
                    lvy_btn_login.setClickable(false);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_d39d9d9_shape_corner);
                }else{
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.c6B400D));
                    lvy_btn_login.setClickable(true);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_ffffc824_shape_corner);
                }
            }else if("60".equals(countryCode)||"81".equals(countryCode)||"82".equals(countryCode)){
                lvy_et_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                if(phoneContent.length()<10){
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.cFFFFFF));
                    lvy_btn_login.setClickable(false);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_d39d9d9_shape_corner);
                }else{
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.c6B400D));
                    lvy_btn_login.setClickable(true);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_ffffc824_shape_corner);
                }
            }else if("886".equals(countryCode)||"66".equals(countryCode)){
                lvy_et_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
                if(phoneContent.length()<9){
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.cFFFFFF));
                    lvy_btn_login.setClickable(false);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_d39d9d9_shape_corner);
                }else{
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.c6B400D));
                    lvy_btn_login.setClickable(true);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_ffffc824_shape_corner);
                }
            }else if("86".equals(countryCode)){
                lvy_et_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                if(phoneContent.length()<11){
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.cFFFFFF));
                    lvy_btn_login.setClickable(false);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_d39d9d9_shape_corner);
                }else{
                    lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.c6B400D));
                    lvy_btn_login.setClickable(true);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_ffffc824_shape_corner);
                }
            }else{
                // The fallback branch has its own background and no minimum length.
                lvy_et_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                lvy_btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.c6B400D));
                lvy_btn_login.setClickable(true);
                lvy_btn_login.setBackgroundResource(R.drawable.bg_ffe64a_ffc824_corner);
            }
        }

        @Override
        public void onFocusChange(boolean b) {

        }
    };

    /**
     * Shows the code page, restarts the countdown and focuses the code input. The code stub is
     * inflated on the first call; later calls reuse the views and clear the previous entry.
     */
    private void switchCode() {
        title.setText("输入验证码");
        back.setVisibility(View.VISIBLE);
        //phoneLl 和codeLl都设置为null 表示为初始状态，初始化的时候都不显示
        if (phoneLl != null) {
            phoneLl.setVisibility(View.GONE);
        }
        if (codeLl != null) {
            codeLl.setVisibility(View.VISIBLE);
        }
        //当codell没初始化的状态下，创建并赋值codell的view
        if (codeLl == null) {
            codeLl = (LinearLayout) codeStub.inflate();
            valicodeTv = codeLl.findViewById(R.id.valicode_tv);
            valicodeTv.setOnClickListener(this);
            contentOneTv = codeLl.findViewById(R.id.login_forget_one_tv);
            contentTwoTv = codeLl.findViewById(R.id.login_forget_two_tv);
            contentThreeTv = codeLl.findViewById(R.id.login_forget_three_tv);
            contentFourTv = codeLl.findViewById(R.id.login_forget_four_tv);
            contetnEt = codeLl.findViewById(R.id.content_et);
            dividerOneTv = codeLl.findViewById(R.id.divider_one_tv);
            dividerTwoTv = codeLl.findViewById(R.id.divider_two_tv);
            dividerThreeTv = codeLl.findViewById(R.id.divider_three_tv);
            dividerFourTv = codeLl.findViewById(R.id.divider_four_tv);
            contetnEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Redraws the four cells on every change before checking for submission.
                    setInputContent(contetnEt.getText().toString());
                    // Submits automatically once exactly four characters are present and the
                    // network is reported connected. A code typed while offline is sent only if
                    // the text changes again.
                    if (!TextUtils.isEmpty(contetnEt.getText().toString()) && contetnEt.getText().toString().length() == 4 && NetworkUtils.isConnected()) {
                        login();
                    }

                }
            });
            // The countdown starts when the page first opens; phoneTv is looked up afterwards
            // because the ticks touch only valicodeTv.
            sendValicode();
            phoneTv = codeLl.findViewById(R.id.phone_num);
            phoneTv.setText(phoneNum);
        } else {
            sendValicode();
            phoneTv.setText(phoneNum);
            // Clearing the field fires afterTextChanged, which blanks all four cells through
            // setInputContent.
            contetnEt.setText("");
        }
        // Waits 500 ms, then focuses the code field and opens the keyboard. It uses its own
        // Handler, so neither cancelTimer nor dismissal removes this post.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contetnEt.setFocusable(true);
                contetnEt.requestFocus();
                SoftKeyboardManager.newInstance(mContext).openKeyboard();
            }
        }, 500);
    }

    /**
     * 登录
     */
    private void login() {
        // Sends the stored "code-number" pair together with the typed four-character code.
        userLoginDialogPresenter.login(phoneAndContry, contetnEt.getText().toString(), this);
    }

    /**
     * Fills the cells from the end. The switch has no breaks, so length 3 runs cases 3, 2 and 1,
     * setting cells three, two and one, while cell four stays blank from resetInput. Lengths other
     * than 1 to 4 leave every cell blank.
     */
    private void setInputContent(String text) {
        if (TextUtils.isEmpty(text)) {
            resetInput();
        } else {
            resetInput();
            switch (text.length()) {
                case 4:
                    setInputUnitContent(contentFourTv, dividerFourTv, text.substring(3, 4));
                case 3:
                    setInputUnitContent(contentThreeTv, dividerThreeTv, text.substring(2, 3));
                case 2:
                    setInputUnitContent(contentTwoTv, dividerTwoTv, text.substring(1, 2));
                case 1:
                    setInputUnitContent(contentOneTv, dividerOneTv, text.substring(0, 1));
            }
        }
    }

    private void resetInput() {
        setInputUnitContent(contentOneTv, dividerOneTv, "");
        setInputUnitContent(contentTwoTv, dividerTwoTv, "");
        setInputUnitContent(contentThreeTv, dividerThreeTv, "");
        setInputUnitContent(contentFourTv, dividerFourTv, "");
        // After clearing, the first divider is darkened again, so it marks the first cell even
        // when nothing is typed.
        dividerOneTv.setBackgroundResource(R.color.c555555);
    }


    /**
     * Empty content clears the cell and lightens its divider; otherwise the character is shown
     * over a dark divider.
     */
    private void setInputUnitContent(TextView contentTv, TextView dividerTv, String content) {
        if (TextUtils.isEmpty(content)) {
            contentTv.setText("");
            dividerTv.setBackgroundResource(R.color.cF4F4F4);
        } else {
            contentTv.setText(content);
            dividerTv.setBackgroundResource(R.color.c555555);
        }
    }


    /**
     * 是否正在发送验证码的过程.
     */
    private boolean isCodeSending = true;
    /**
     * 重新发送验证码总时间,单位：s.
     */
    private int SUM_TIMES = 60;
    /**
     * Seconds left in the countdown. sendValicode sets it to SUM_TIMES, each tick lowers it by
     * one, and cancelTimer resets it to 0. isCodeSending above starts true, so resend is ignored
     * until the first cancelTimer.
     */
    private int current_time = 0;

    /**
     * @Description:发送验证码
     */
    private void sendValicode() {
        // Stops any running countdown so only one Timer ticks; runnables it has already posted are
        // dropped by the identity check below.
        if (timer != null) {
            timer.cancel();
        }
        isCodeSending = true;
        current_time = SUM_TIMES;
        // Captured so each posted runnable can tell whether its Timer is still the current one.
        final Timer thisTimer = new Timer();
        timer = thisTimer;
        // Fires at once, then every 1000 ms. With SUM_TIMES at 60 the first tick shows 59, and the
        // 60th tick reaches 0 and calls cancelTimer about 59 s after the start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the countdown and UI updates are posted to the main
                // thread through mHandle.
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops ticks from a Timer that was cancelled or replaced but whose
                        // runnables were already queued on mHandle.
                        if (timer != thisTimer) {
                            return;
                        }
                        current_time = current_time - 1;
                        // At zero the timer is cancelled, which also re-enables resend and
                        // restores the label.
                        if (current_time <= 0) {
                            cancelTimer();
                        } else {
                            valicodeTv.setText(mContext.getResources().getString(R.string.login_dialog_forget_send_valicode_times_tips, current_time));
                            valicodeTv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 取消发送验证码的定时器.
     */
    private void cancelTimer() {
        // Marks sending as finished so the resend click is accepted, and restores the resend label
        // once the code page exists. With no timer running it only resets this state and the
        // label.
        isCodeSending = false;
        current_time = 0;
        if (valicodeTv != null) {
            valicodeTv.setText(mContext.getResources().getString(R.string.login_dialog_forget_repeat_send_valicode_tips));
            valicodeTv.setTextColor(mContext.getResources().getColor(R.color.c555555));
        }

        if (timer != null) {
            timer.cancel();
        }
        // Nulling timer makes any queued ticks of the old Timer fail the identity check.
        timer = null;
    }


    @Override
    public void showProgress(int apiTag) {
        showProgressHUD(apiTag);
    }

    @Override
    public void onCompleted(int apiTag) {
        dismissProgressHUD(apiTag);
    }


    @Override
    public void onError(Throwable e, int apiTag) {
        dismissProgressHUD(apiTag);
        // 验证码发送框取消定时器
        if (isCodeSending) {
            // Stops the countdown so a new code can be requested after a failure.
            cancelTimer();
        }
        // Requires a non-null e; a toast appears only for a non-empty message.
        if(!TextUtils.isEmpty(e.getMessage())){
            ToastUtils.showShort(e.getMessage());
        }


    }

    @Override
    public void onLogin(LoginUserInfo map) {
        // The listener may be unset; the dialog is dismissed either way, which runs onDismiss.
        if (onLoginSuccess != null) {
            onLoginSuccess.onNext(map);
        }
        dismiss();
    }

    @Override
    public void onVerifyCode() {
        //已经在验证码页 重新发送验证码
        if (codeLl != null && codeLl.getVisibility() == View.VISIBLE) {
            // Already on the code page, so this is a resend: only the countdown restarts and focus
            // returns, and phoneAndContry is kept.
            sendValicode();
            //显示键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 进入验证码页获取焦点
                    contetnEt.setFocusable(true);
                    contetnEt.requestFocus();
                    SoftKeyboardManager.newInstance(mContext).openKeyboard();
                }
            }, 500);
        } else {
            // Coming from the phone page, this builds the "code-number" pair from the fields, e.g.
            // a code field "+65" and number 12345678 give "65-12345678". An empty number leaves
            // the pair empty, while an empty code gives "-" followed by the number.
            String phoneContent=lvy_et_phone.getText().toString();
            String countryCode="";
            if(!TextUtils.isEmpty(countryCodeTv.getText().toString())){
                countryCode=countryCodeTv.getText().toString().substring(1);
            }
            StringBuffer stringBuffer=new StringBuffer();
            if(!TextUtils.isEmpty(phoneContent)){
                stringBuffer.append(countryCode);
                stringBuffer.append("-");
                stringBuffer.append(phoneContent);
            }
            phoneAndContry=stringBuffer.toString();
            if(codeLl == null || codeLl.getVisibility()!=View.VISIBLE){
                switchCode();
            }
        }
    }

    /**
     * 显示窗考.
     *
     * @param apiTag
     */
    public void showProgressHUD(int apiTag) {
        // Shows only when the loading dialog is not already showing, so overlapping requests share
        // one loading dialog.
        if (detailsLoadingDialog != null && !detailsLoadingDialog.isShowing()) {
            detailsLoadingDialog.showDialog(apiTag);
        }
    }

    /**
     * 隐藏窗考.
     *
     * @param apiTag
     */
    public void dismissProgressHUD(int apiTag) {
        // Hides regardless of apiTag, so any one completion or error hides the loading dialog.
        if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
            detailsLoadingDialog.dismiss();
        }
    }

    /**
     * 销毁窗考.
     */
    private void destroyProgressHUD() {
        if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
            detailsLoadingDialog.dismiss();
        }
        // After this, showProgressHUD and dismissProgressHUD do nothing, as both check for null.
        detailsLoadingDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountryCodeSuccess(CountryCodeSuccessEvent  countryCodeSuccessEvent) {
        if (countryCodeSuccessEvent != null) {
            // Clears the number first so it is entered again under the new code's length rule.
            lvy_et_phone.setText("");
            countryCodeTv.setText(countryCodeSuccessEvent.countryCode);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases in order: the countdown, the loading dialog, keyboard focus on whichever pages
        // were inflated, then the EventBus registration from onCreate.
        cancelTimer();
        destroyProgressHUD();
        if (contetnEt != null) {
            contetnEt.setFocusable(false);
            SoftKeyboardManager.newInstance(mContext).closeKeyboard(contetnEt);
        }
        if (lvy_et_phone != null) {
            lvy_et_phone.setFocusable(false);
            SoftKeyboardManager.newInstance(mContext).closeKeyboard(lvy_et_phone);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the login result just before the dialog dismisses itself.
     */
    public interface OnLoginSuccess {
        void onNext(LoginUserInfo mMap);
    }

    public OnLoginSuccess getOnLoginSuccess() {
        return onLoginSuccess;
    }

    /**
     * Read in onLogin at the moment of success; if it is still null there, the result is dropped
     * and the dialog just dismisses.
     */
    public void setOnLoginSuccess(OnLoginSuccess onLoginSuccess) {
        this.onLoginSuccess = onLoginSuccess;
    }
}
