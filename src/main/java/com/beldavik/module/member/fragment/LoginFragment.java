/*
 * A phone-number entry screen that requests an SMS login code. On each text change it reads the
 * country code from mCountryCodeTv, dropping the first character, then caps the input length per
 * code and makes the login button clickable only once the number is long enough. Tapping the
 * button validates the input and passes the number and code to the presenter. On success,
 * onVerifyCode opens LoginVerifyCodeActivity with "code-number" and the callback class taken from
 * the arguments, then finishes the host activity. Choosing a country through CountryCodeActivity
 * (request code 1) clears the number and shows the new code.
 */
package com.beldavik.module.member.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.member.activity.LoginVerifyCodeActivity;
import com.beldavik.module.member.presenter.UserLoginPresenter;
import com.beldavik.module.member.view.IUserLoginView;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description 登录
 */
public class LoginFragment extends MvpBaseFragment<IUserLoginView, UserLoginPresenter>
        implements IUserLoginView {
    private static final String ARG_PARAM1 = "param1";

    private TextView mCountryCodeTv;
    private RelativeLayout mCountryCodeRl;
    private ClearEditText mClearEt;
    private Button mLoginBtn;

    /**
     * Read from the arguments in initView and passed unchanged to LoginVerifyCodeActivity in
     * onVerifyCode.
     */
    private Class mCallbackClass;//界面回调

    private ImageView mLoginCloseIv;

    /**
     * Captured in initView before the text listener replaces the background, so the listener can
     * restore it when a number becomes too short.
     */
    private Drawable mLoginBtnDefaultBg;

    public static LoginFragment newInstance(String param1, Class callback) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable("callback_class", callback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(getActivity());
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Used by onError to show the error message; only the "no" option is given a label
     * (login_ok_tips), and the "yes" option is passed nulls.
     */
    private void showLoginAlertDialog(String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage(content);
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setYesOnclickListener(null, null);// 设置确认选项按钮
        confirmDialog.setNoOnclickListener(R.string.login_ok_tips, null);
        confirmDialog.show();
    }


    @Override
    public void initView(Bundle savedInstanceState, View view) {


        // Requires arguments set by newInstance; without them getArguments() returns null.
        mCallbackClass = (Class) getArguments().get("callback_class");

        mLoginBtn = (Button) findView(R.id.lvy_btn_login);
        mLoginBtnDefaultBg = mLoginBtn.getBackground();
        mClearEt = (ClearEditText) findView(R.id.lvy_et_phone);
        mLoginCloseIv = (ImageView) findView(R.id.fragment_login_close_iv);
        RelativeLayout rlPhone = (RelativeLayout) findView(R.id.lvy_rl_phone);
        TextView tvWelcome = (TextView) findView(R.id.lvy_tv_welcome);
        TextView tvUsername = (TextView) findView(R.id.lvy_tv_username);
        mCountryCodeRl = (RelativeLayout) findView(R.id.country_code_ll);
        mCountryCodeTv = (TextView) findView(R.id.country_code_tv);
        mCountryCodeRl.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        // The button starts unclickable and only the text listener enables it.
        mLoginBtn.setClickable(false);

        mLoginCloseIv.setOnClickListener(this);

        mClearEt.setOnTextChangedListener(textChangedListener);
        mClearEt.setNoClearIconVisible(false);

        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.login_from_bottom1);//欢迎语，是从下面到上面的动画
        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.login_from_bottom1);//用户名
        Animation anim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.login_from_bottom);//输入框控件，是从下面到上面的动画
        Animation anim4 = AnimationUtils.loadAnimation(getActivity(), R.anim.login_from_bottom);//按钮控件，是从下面到上面的动画

        // Staggered entry: start offsets of 0, 80, 160 and 240 ms bring in the welcome text,
        // username, phone row and button one after another.
        anim1.setDuration(560);
        tvWelcome.startAnimation(anim1);

        anim2.setStartOffset(80);
        anim2.setDuration(480);
        tvUsername.startAnimation(anim2);

        anim3.setStartOffset(160);
        anim3.setDuration(560);
        rlPhone.startAnimation(anim3);

        anim4.setStartOffset(240);
        anim4.setDuration(560);
        mLoginBtn.startAnimation(anim4);

    }

    ClearEditText.OnTextChangedListener textChangedListener = new ClearEditText.OnTextChangedListener() {
        @Override
        public void onTextChanged(String curTextString) {
            // Reads the field directly instead of using curTextString.
            String textphone = mClearEt.getText().toString();
            String textcountry = "";
            if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
                // Drops the first character of the shown code, so a label "+852" yields "852".
                textcountry = mCountryCodeTv.getText().toString().substring(1);
            }
            // An empty number only turns off clickability; the background is not reset in this
            // branch.
            if (TextUtils.isEmpty(textphone)) {
                mLoginBtn.setClickable(false);
            } else {
                // Codes 852/853/65 need exactly 8 digits: with 7 digits the button is unclickable
                // on its default background, and with 8 it becomes clickable with the highlight
                // drawable.
                if("852".equals(textcountry) || "853".equals(textcountry) || "65".equals(textcountry)){
                    // The filter is replaced on every change; LengthFilter blocks input beyond the
                    // cap.
                    mClearEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
                    if (textphone.length()<8){
                        mLoginBtn.setClickable(false);
                        mLoginBtn.setBackgroundDrawable(mLoginBtnDefaultBg);
                    } else {
                        mLoginBtn.setClickable(true);
                        mLoginBtn.setBackgroundResource(R.drawable.shape_ffe64a_ffc824_corner_30);
                    }
                } else if("60".equals(textcountry) || "81".equals(textcountry) || "82".equals(textcountry)){
                    // Codes 60/81/82 are capped at 10 digits, and the button needs all 10.
                    mClearEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                    if (textphone.length()<10){
                        mLoginBtn.setClickable(false);
                        mLoginBtn.setBackgroundDrawable(mLoginBtnDefaultBg);
                    } else {
                        mLoginBtn.setClickable(true);
                        mLoginBtn.setBackgroundResource(R.drawable.shape_ffe64a_ffc824_corner_30);
                    }
                } else if("886".equals(textcountry) || "66".equals(textcountry)){
                    // Codes 886/66 are capped at 9 digits; this branch toggles only clickability,
                    // not the background.
                    mClearEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                    if (textphone.length()<9){
                        mLoginBtn.setClickable(false);
                    } else {
                        mLoginBtn.setClickable(true);
                    }
                } else if("86".equals(textcountry)){
                    // Code 86 needs exactly 11 digits, and again only clickability changes.
                    mClearEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                    if (textphone.length()<11){
                        mLoginBtn.setClickable(false);
                    } else {
                        mLoginBtn.setClickable(true);
                    }
                } else {
                    // Any other code allows up to 11 digits and accepts 4 or more.
                    mClearEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                    if (textphone.length()<4){
                        mLoginBtn.setClickable(false);
                    } else {
                        mLoginBtn.setClickable(true);
                    }
                }


            }
        }

        @Override
        public void onFocusChange(boolean focus) {
        }
    };

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {
        int i = view.getId();
        if (i == R.id.lvy_btn_login) {
            MobclickAgent.onEvent(baseActivity, "SignInPhone_GetVerificationCode.Click");
            SensorsDataAPI.sharedInstance().track("getCode");
            requestSmsLogin();
        } else if (i == R.id.country_code_ll) {
            Intent mIntent = new Intent(getActivity(), CountryCodeActivity.class);
            // Request code 1 is the value that onActivityResult checks.
            startActivityForResult(mIntent, 1);
        } else if (i == R.id.fragment_login_close_iv) {
            // The keyboard is hidden before the host handles back.
            SoftKeyboardManager.newInstance(baseActivity).closeKeyboard(mClearEt);
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    void requestSmsLogin() {
        String textphone = mClearEt.getText().toString();

        // Starts as null, so an empty country label fails the check below with a toast.
        String textcountry = null;
        if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
            textcountry = mCountryCodeTv.getText().toString().substring(1);
        }
        if (TextUtils.isEmpty(textphone) || TextUtils.isEmpty(textcountry)) {
            ToastUtils.showShort("输入的手机号码或国家不合法");
            return;
        }
        getPresenter().getSmsCodeLogin(textphone, textcountry);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the number because the length rules depend on the selected country.
        if (data != null && data.getExtras() != null && requestCode == 1) {
            mClearEt.setText("");
            mCountryCodeTv.setText(data.getExtras().getString("country_code"));
        }
    }


    @Override
    public void onVerifyCode() {
        // Rebuilds the number as "code-number", for example "86-12345678901". With an empty number
        // the "phone" extra is an empty string.
        String textphone = mClearEt.getText().toString();
        String textcountry = "";
        if (!TextUtils.isEmpty(mCountryCodeTv.getText().toString())) {
            textcountry = mCountryCodeTv.getText().toString().substring(1);
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(textphone)) {
            builder.append(textcountry).append("-").append(textphone);
        }
        Intent i = new Intent();
        i.setClass(getActivity(), LoginVerifyCodeActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("phone", builder.toString());
        mBundle.putSerializable("callback_class", mCallbackClass);
        i.putExtras(mBundle);
        startActivity(i);
        if (getActivity() != null) {
            // Finishes the host after starting the verification screen, so back does not return to
            // this one.
            getActivity().finish();
        }
    }

    @Override
    public void onLogin(LoginUserInfo loginUserInfo) {

    }

    @Override
    public void showProgress(int requestCode) {
        // The HUD is keyed by requestCode, and onCompleted and onError dismiss it with the same
        // code.
        showProgressHUD(requestCode);
    }

    @Override
    public void onCompleted(int requestCode) {
        dismissProgressHUD(requestCode);
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        dismissProgressHUD(requestCode);
        // Expects a non-null throwable; an empty message dismisses the HUD without showing any
        // dialog.
        String errorStr = e.getMessage();
        if (!TextUtils.isEmpty(errorStr)) {
            showLoginAlertDialog(errorStr);//错误提示弹窗
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
