/*
 * Runs the SMS code login step for a phone string taken from the bundle in initData. The hidden
 * EditText feeds four single-digit boxes. A 60-second countdown on a java.util.Timer blocks resend
 * requests, and its ticks are marshalled onto the UI thread. Entering exactly four characters
 * while online calls the presenter's login. onLogin shows a toast and then moves to MainActivity
 * after 2.5 seconds. A resend succeeds through onVerifyCode, which restarts the countdown. Back
 * actions from the title bar, the back arrow and the system key all go through a confirmation
 * dialog.
 */
package com.beldavik.module.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.user.presenter.UserLoginPresenter;
import com.beldavik.module.user.view.IUserLoginView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.SystemBarHelper;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ConfirmDialog;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class LoginVerifyCodeActivity extends MvpBaseActivity<IUserLoginView, UserLoginPresenter> implements IUserLoginView {
    /**
     * This is the same string as the key that initData reads the phone from.
     */
    public static final String PHONE = "phone";

    private ImageView fragment_login_back_iv;
    private TextView phoneTv;
    private TextView contentOneTv,contentTwoTv,contentThreeTv,contentFourTv;
    private EditText contetnEt;
    private TextView dividerOneTv,dividerTwoTv,dividerThreeTv,dividerFourTv;
    private TextView valicodeTv;
    private String phone;
    /**
     * The countdown length, in seconds, with one tick every 1000 ms.
     */
    private int SUM_TIMES=60;
    /**
     * The seconds left. It is decremented on the Timer's background thread and read on the UI
     * thread inside runOnUiThread.
     */
    private int current_time=0;
    /**
     * While this is true, taps on valicodeTv do not request a new code. cancelTimer clears it when
     * the countdown ends.
     */
    private boolean isCodeSending = true;
    private Timer timer;


    /**
     * Binds every view field. It must run before setListener and initTitleBar, which use these
     * views.
     */
    private void initView(){
        fragment_login_back_iv = (ImageView)findViewById(R.id.fragment_login_back_iv);
        phoneTv = (TextView) findViewById(R.id.send_phone_tv);
        contentOneTv = (TextView) findViewById(R.id.login_forget_one_tv);
        contentTwoTv = (TextView) findViewById(R.id.login_forget_two_tv);
        contentThreeTv = (TextView) findViewById(R.id.login_forget_three_tv);
        contentFourTv = (TextView) findViewById(R.id.login_forget_four_tv);
        contetnEt = (EditText) findViewById(R.id.content_et);
        dividerOneTv = (TextView) findViewById(R.id.divider_one_tv);
        dividerTwoTv = (TextView) findViewById(R.id.divider_two_tv);
        dividerThreeTv = (TextView) findViewById(R.id.divider_three_tv);
        dividerFourTv = (TextView) findViewById(R.id.divider_four_tv);
        valicodeTv = (TextView) findViewById(R.id.valicode_tv);
    }

    private void setListener(){
        valicodeTv.setOnClickListener(this);
        fragment_login_back_iv.setOnClickListener(this);
        contetnEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is mirrored into the four digit boxes before the length check.
                setInputContent(contetnEt.getText().toString());
                if(TextUtils.isEmpty(contetnEt.getText().toString())){

                } else if (contetnEt.getText().toString().length()!=4){

                } else{
                    // Login is attempted only at exactly four characters with a network
                    // connection. Empty or other lengths do nothing, and offline input at length
                    // four is ignored without a message.
                    if (NetworkUtils.isConnected()) {
                        //输入四位验证码成功，执行登陆
                        login();
                    }
                }
            }
        });
        // With a network connection, the countdown starts as soon as the screen opens. Without
        // one, the phone tip is hidden and the resend label is shown at once.
        if (NetworkUtils.isConnected()){
            sendValicode();
        }else {
            phoneTv.setVisibility(View.INVISIBLE);
            valicodeTv.setText(getResources().getString(R.string.login_forget_repeat_send_valicode_tips));
        }
        String phoneTip= getString(R.string.user_forget_pwd_find_sended_tips, phone);
        String servicePhoneTip = getString(R.string.user_forget_pwd_find_sended_append_tips);
        StringBuilder append1 = new StringBuilder(phoneTip);
        append1.append(servicePhoneTip);
        // indexOf finds the first occurrence, so the span lands on the appended text unless
        // phoneTip itself already contains that same text.
        int startindex = append1.toString().indexOf(servicePhoneTip);
        SpannableString sp1 = new SpannableString(append1.toString());
        sp1.setSpan(new ClickableSpan() {//点击会员服务条款
            @Override
            public void onClick(View widget) {
                PopProtocolActivity.startActivity(LoginVerifyCodeActivity.this,
                        "file:///android_asset/login_member_protocol.html","会员服务条款");
            }
        }, startindex, startindex + servicePhoneTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour span runs to the end of the string, which covers the same range as the
        // clickable part because that part is appended last.
        sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), startindex, append1.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneTv.setText(sp1);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. Without it the text
        // is coloured but inert.
        phoneTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Resets the counter to 60 and schedules ticks with no initial delay. The first tick fires at
     * once and shows 59, and the tick that reaches 0 about 59 seconds later ends the countdown.
     */
    private void sendValicode(){
        isCodeSending = true;
        current_time = SUM_TIMES;
        phone.substring(1);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The decrement runs on the Timer thread. All view updates are posted to the UI
                // thread, because views cannot be touched from here.
                current_time--;
                if (current_time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelTimer();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            valicodeTv.setText(getResources().getString(R.string.login_forget_send_valicode_times_tips,current_time));
                            valicodeTv.setTextColor(getResources().getColor(R.color.cAAAAAA));
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * This runs on the UI thread. It restores the resend label and colour, re-enables resending,
     * and cancels the Timer so no further ticks fire.
     */
    private void cancelTimer() {
        isCodeSending = false;
        current_time = 0;
        valicodeTv.setText(getResources().getString(R.string.login_forget_repeat_send_valicode_tips));
        valicodeTv.setTextColor(getResources().getColor(R.color.c555555));
        timer.cancel();
        timer = null;
    }

    private void login() {
        getPresenter().login(phone,contetnEt.getText().toString());
    }

    /**
     * All boxes are cleared first, and then the switch deliberately falls through from the length
     * down to 1. For example, "123" fills box three, then box two, then box one. A length above 4
     * matches no case, so every box stays blank.
     */
    private void setInputContent(String str){
        if (TextUtils.isEmpty(str)){
            resetInput();
        }else{
            resetInput();
            switch (str.length()){
                case 4:
                    setInputUnitContent(contentFourTv,dividerFourTv,str.substring(3,4));
                case 3:
                    setInputUnitContent(contentThreeTv,dividerThreeTv,str.substring(2,3));
                case 2:
                    setInputUnitContent(contentTwoTv,dividerTwoTv,str.substring(1,2));
                case 1:
                    setInputUnitContent(contentOneTv,dividerOneTv,str.substring(0,1));
                    break;
            }
        }
    }

    private void resetInput(){
        setInputUnitContent(contentOneTv,dividerOneTv,"");
        setInputUnitContent(contentTwoTv,dividerTwoTv,"");
        setInputUnitContent(contentThreeTv,dividerThreeTv,"");
        setInputUnitContent(contentFourTv,dividerFourTv,"");
    }

    /**
     * Empty text shows a blank box with the light divider colour. Any other text shows the
     * character with the dark divider.
     */
    private void setInputUnitContent(TextView textView, TextView tvDivity,String str){
        if (TextUtils.isEmpty(str)){
            textView.setText("");
            tvDivity.setBackgroundResource(R.color.cFFDDDDD);
        }else{
            textView.setText(str);
            tvDivity.setBackgroundResource(R.color.c555555);
        }
    }

    /**   MVP 相关    */
    @Override
    public void showProgress(int tag) {
        showProgressHUD(tag);
    }

    @Override
    public void onCompleted(int tag) {
        dismissProgressHUD(tag);
    }

    /**
     * The progress indicator is always dismissed, but the alert appears only when the error
     * carries a non-empty message.
     */
    @Override
    public void onError(Throwable e, int tag) {
        dismissProgressHUD(tag);
        if (!TextUtils.isEmpty(e.getMessage())) {
            showLoginAlertDialog(e.getMessage());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The phone string comes from the bundle the base class passes in, under the key "phone".
        phone = savedInstanceState.getString("phone");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initView();
        initTitleBar();
        setListener();
    }

    @Override
    public void doBusiness() {
        // Opening the keyboard is delayed 500 ms, giving the layout time to appear before the
        // keyboard request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //open keyboard
                SoftKeyboardManager.newInstance(mActivity).openKeyboard();
            }
        }, 500);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()){
            case R.id.fragment_login_back_iv:
                onBackPressed();
                break;
            case R.id.valicode_tv:
                // A resend is allowed only after the countdown has ended and when a phone is
                // present. The phone must split on "-" into exactly two parts. For "a-b", the call
                // passes "b" first and then "a". Any other shape is ignored silently.
                if (!isCodeSending && !TextUtils.isEmpty(phone)) { //发送验证码
                    String[] phoneInfo = phone.split("-");
                    if (phoneInfo != null && phoneInfo.length == 2) {
                        getPresenter().getSmsCodeLogin(phoneInfo[1], phoneInfo[0]);
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(this);
    }

    @Override
    public void onLogin(LoginUserInfo loginUserInfo) {
        // A null result does nothing. Otherwise a toast confirms success, and navigation waits
        // 2500 ms so the toast can be seen.
        if (loginUserInfo != null) {
            ToastUtils.showShort("登录成功");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMainActivity();
                }
            }, 2500);
        }
    }

    @Override
    public void onVerifyCode() {
        // The presenter reports that a code was sent, so the countdown restarts and blocks further
        // resends.
        sendValicode(); //发送
    }

    private void gotoMainActivity() {
        // MainActivity is started first, and then ActivityUtils.finishToActivity is called with
        // MainActivity.class and false.
        startActivity(new Intent(this, MainActivity.class));
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }

    @Override
    protected void setStatusBar() {
        SystemBarHelper.immersiveStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key does not finish directly. It asks for confirmation first.
        showOKDialog();
    }

    /**
     * Opens LoginActivity and finishes this screen so it is not left underneath.
     */
    void goToLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void showOKDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.login_cancel_dailog_tips);
        confirmDialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        confirmDialog.setYesOnclickListener(R.string.login_ok_tips, new ConfirmDialog.OnYesOnclickListener() {

            @Override
            public void onYesClick() {
                // Only the confirming choice closes the screen. The cancel button has no listener.
                LoginVerifyCodeActivity.this.finish();
            }
        });
        confirmDialog.setNoOnclickListener(R.string.login_cancel_tips, null);
        confirmDialog.show();
    }

    private void showLoginAlertDialog(String  errorMsg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(errorMsg);
        confirmDialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        // The yes button gets no text or listener, so the only labelled action is the no button,
        // which uses the OK string.
        confirmDialog.setYesOnclickListener(null, null);
        confirmDialog.setNoOnclickListener(R.string.login_ok_tips, null);
        confirmDialog.show();
    }

    @Override
    protected void initTitleBar() {
        mCommonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {

            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar actions 1 and 2 hide the keyboard and then reuse onBackPressed, so
                // they also pass through the confirmation dialog.
                if (action == 2 || action == 1) {
                    SoftKeyboardManager.newInstance(mActivity).closeKeyboard(contetnEt);
                    LoginVerifyCodeActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_verifycode;
    }
}
