/*
 * Phone-number login screen. The user picks a country code in a separate activity, types a number,
 * and taps login to request an SMS code. Each keystroke applies a length rule for the selected
 * code, which sets the input limit and turns the login button on or off. The tap hands the number
 * and code to UserLoginPresenter. The presenter answers through the IUserLoginView callbacks:
 * progress, completion, errors shown in a dialog, and onVerifyCode, which opens the verification
 * screen. The selected code is kept only in the country-code label, and each method that needs it
 * reads it from there.
 */
package com.beldavik.module.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.user.activity.LoginVerifyCodeActivity;
import com.beldavik.module.user.presenter.UserLoginPresenter;
import com.beldavik.module.user.view.IUserLoginView;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;
import com.beldavik.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public class LoginFragment extends MvpBaseFragment<IUserLoginView, UserLoginPresenter> implements IUserLoginView {
    private static final String TAG = "LoginFragment";

    private ClearEditText lvy_et_phone;
    private Button lvy_btn_login;
    private ImageView fragment_login_close_iv;

    private String countryCode,mobilePhone;
    private TextView countryCodeTv;
    private RelativeLayout countryCodeRl;

    private Boolean showPassword = true;
    private static final String ARG_PARAM1 = "param1";


    /**
     * Stores param1 in the argument bundle under ARG_PARAM1, so the value comes back when the
     * system recreates the fragment.
     */
    public static LoginFragment newInstance(String param1) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {

    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_login;
    }

    /**
     * The login button starts unclickable, and only onTextChangedListener turns it on, once the
     * number meets the length rule for the selected code.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {


        lvy_btn_login = findView(R.id.lvy_btn_login);

        lvy_et_phone = findView(R.id.lvy_et_phone);
        fragment_login_close_iv = findView(R.id.fragment_login_close_iv);
        countryCodeRl=findView(R.id.country_code_ll);
        countryCodeTv=findView(R.id.country_code_tv);
        countryCodeRl.setOnClickListener(this);
        lvy_btn_login.setOnClickListener(this);
        lvy_btn_login.setClickable(false);
        fragment_login_close_iv.setOnClickListener(this);
        lvy_et_phone.setOnTextChangedListener(onTextChangedListener);
        lvy_et_phone.setNoClearIconVisible(false);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and end to the Umeng agent under the same page name, so these two
        // calls must stay paired.
        MobclickAgent.onPageStart("LoginScreen");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginScreen");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {

    }


    /**
     * Country-row clicks open CountryCodeActivity with request code 1, which onActivityResult
     * matches. The close icon hides the keyboard before leaving the screen.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.lvy_btn_login:
                loginClick();
                break;
            case R.id.fragment_login_close_iv:
                SoftKeyboardManager.newInstance(mActivity).closeKeyboard(lvy_et_phone);
                getActivity().onBackPressed();
                break;
            case R.id.country_code_ll:
                Intent intent=new Intent(getActivity(), CountryCodeActivity.class);
                startActivityForResult(intent,1);

                break;
        }

    }

    /**
     * Acts only on request code 1 with extras present. resultCode is not checked, so any returned
     * intent with extras updates the label. The phone field is cleared first because the length
     * rule depends on the code, and a number typed for the old code would be judged by the new
     * limit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent i) {
       super.onActivityResult(requestCode,resultCode,i);
        if(i!=null) {
            Bundle extras = i.getExtras();
            if (extras != null) {
                if(requestCode==1) {
                    lvy_et_phone.setText("");
                    // The label keeps the value exactly as returned under country_code. The other
                    // methods drop its first character to get the code they send.
                    countryCodeTv.setText(extras.getString("country_code"));
                }
            }
        }
    }
    /**
     * 点击登录按钮
     */
    void loginClick() {
        // The code is the label minus its first character, so a label such as +852 gives 852. An
        // empty label leaves the code null, and the request is refused with a toast. Otherwise the
        // presenter answers through onVerifyCode or onError.
        String phoneText = lvy_et_phone.getText().toString();
        String countryCode=null;
        if(!TextUtils.isEmpty(countryCodeTv.getText().toString())){
            countryCode=countryCodeTv.getText().toString().substring(1);
        }
        if (!TextUtils.isEmpty(phoneText)&&!TextUtils.isEmpty(countryCode)) {
            getPresenter().getSmsCodeLogin(phoneText,countryCode);
        } else {
            ToastUtils.showShort("输入的手机号码或国家不合法");
        }

    }


    @NonNull
    @Override
    public UserLoginPresenter createPresenter() {
        // Given the host activity, but UserLoginPresenter keeps only the application context.
        return new UserLoginPresenter(getActivity());
    }


    /**
     * The HUD is keyed by the type the presenter passes, 2 for both requests, so show and dismiss
     * match.
     */
    @Override
    public void showProgress(int type) {
        showProgressHUD(type);
    }

    @Override
    public void onCompleted(int type) {
        dismissProgressHUD(type);
    }

    /**
     * Closes the HUD for that type, then shows a dialog only when the error carries text. A null
     * or empty message is dropped without notice.
     */
    @Override
    public void onError(Throwable t, int type) {
        dismissProgressHUD(type);
        String errMsg = t.getMessage();
        if (!TextUtils.isEmpty(errMsg)) {
            showLoginAlertDialog(errMsg);
        }
    }


    @Override
    public void onLogin(LoginUserInfo loginUserInfo) {

    }


    /**
     * Runs after the SMS request succeeds. It builds the phone extra as code-number, so code 852
     * and number 12345678 give 852-12345678. An empty number gives an empty string, and an empty
     * label gives -12345678. It then opens LoginVerifyCodeActivity and finishes the host activity,
     * so back does not return here.
     */
    @Override
    public void onVerifyCode() {

        String phoneText = lvy_et_phone.getText().toString();
        String countryCode="";
        if(!TextUtils.isEmpty(countryCodeTv.getText().toString())){
            countryCode=countryCodeTv.getText().toString().substring(1);
        }
        StringBuffer buffer = new StringBuffer();
        if(!TextUtils.isEmpty(phoneText)){
            buffer.append(countryCode).append("-").append(phoneText);
        }

        Intent intent = new Intent(getActivity(), LoginVerifyCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", buffer.toString());
        intent.putExtras(bundle);

        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Shows the message with no listener on the yes button and the no button labeled
     * login_ok_tips.
     */
    private void showLoginAlertDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(message);
        dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        dialog.setYesOnclickListener(null, null);
        dialog.setNoOnclickListener(R.string.login_ok_tips, null);
        dialog.show();
    }

    /**
     * Recomputes the button on every text change, and an empty number disables it. Otherwise the
     * code picks a length that is both the input cap and the minimum to enable login: 8 for 852,
     * 853 and 65; 10 for 60, 81 and 82; 9 for 886 and 66; 11 for 86. For example, code 86 with 10
     * digits stays disabled, and the 11th digit enables it.
     */
    ClearEditText.OnTextChangedListener onTextChangedListener = new ClearEditText.OnTextChangedListener() {
        @Override
        public void onTextChanged(String inputContent) {

            String phoneText = lvy_et_phone.getText().toString();//填写的手机号码
            String countryCode=null;
            if(!TextUtils.isEmpty(countryCodeTv.getText().toString())){
                countryCode=countryCodeTv.getText().toString().substring(1);
            }

            if (TextUtils.isEmpty(phoneText)) {
                // Each state sets text color, clickability and background together. Every branch
                // below repeats this trio, so a new rule must set all three.
                lvy_btn_login.setTextColor(getResources().getColor(R.color.cB58920));
                lvy_btn_login.setClickable(false);
                lvy_btn_login.setBackgroundResource(R.drawable.bg_ff098_ffdf82_corner);
            } else {
                //限制手机号码长度
                if ("852".equals(countryCode)||"853".equals(countryCode)||"65".equals(countryCode)) {
                    // The filter is reinstalled on each change and caps further input at the same
                    // length that enables the button.
                    lvy_et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    if (phoneText.length() < 8) {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.cB58920));
                        lvy_btn_login.setClickable(false);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ff098_ffdf82_corner);
                    } else {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.c6B400D));
                        lvy_btn_login.setClickable(true);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ffe64a_ffc824_corner);
                    }
                } else if ("60".equals(countryCode)||"81".equals(countryCode)||"82".equals(countryCode)) {
                    lvy_et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (phoneText.length() < 10) {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.cB58920));
                        lvy_btn_login.setClickable(false);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ff098_ffdf82_corner);
                    } else {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.c6B400D));
                        lvy_btn_login.setClickable(true);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ffe64a_ffc824_corner);
                    }
                } else if("886".equals(countryCode)||"66".equals(countryCode)){
                    lvy_et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    if (phoneText.length() < 9) {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.cB58920));
                        lvy_btn_login.setClickable(false);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ff098_ffdf82_corner);
                    } else {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.c6B400D));
                        lvy_btn_login.setClickable(true);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ffe64a_ffc824_corner);
                    }
                }
                else if("86".equals(countryCode)){
                    lvy_et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (phoneText.length() < 11) {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.cB58920));
                        lvy_btn_login.setClickable(false);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ff098_ffdf82_corner);
                    } else {
                        lvy_btn_login.setTextColor(getResources().getColor(R.color.c6B400D));
                        lvy_btn_login.setClickable(true);
                        lvy_btn_login.setBackgroundResource(R.drawable.bg_ffe64a_ffc824_corner);
                    }
                }
                else {
                    // Any other code, or none, caps input at 11 digits but enables login for any
                    // non-empty number.
                    lvy_et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    lvy_btn_login.setTextColor(getResources().getColor(R.color.c6B400D));
                    lvy_btn_login.setClickable(true);
                    lvy_btn_login.setBackgroundResource(R.drawable.bg_ffe64a_ffc824_corner);
                }

            }
        }

        @Override
        public void onFocusChange(boolean focus) {

        }
    };
}
