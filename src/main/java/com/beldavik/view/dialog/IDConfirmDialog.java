/*
 * Asks the user for a real name and an ID number and saves them to the server. onCreate builds the
 * views, wires the close, confirm and text-watcher logic, then prefills the name from locally
 * stored user info. Confirm checks the number with CheckUtils and sends both fields through the
 * API on an IO thread, handling the reply on the main thread. Code 0 shows a toast, notifies the
 * optional ResultListener and closes; other codes show the server message.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.CheckUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 填写身份证弹窗
 */
public class IDConfirmDialog extends Dialog {

    private Context mContext;
    private Button mIdConfrirmBtn;
    private EditText mIdNameEt;
    private EditText mIdNumEt;

    public IDConfirmDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_idconfirm);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialog_style);

        // initView must run before initData, since the prefill writes into the fields it finds and
        // triggers the watchers it registers.
        initView();
        initData();
    }

    private void initData() {
        LoginUserInfo loginUserInfo = JsonUtils.fromJson(UserCenter.getInstance(mContext).getUserInfo(), LoginUserInfo.class);
        // A stored real name fills the name field and stops it taking focus, so only the ID number
        // is typed; e.g. with the name filled and the number still empty, the watcher keeps the
        // button grey.
        if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.getRealName())) {
            mIdNameEt.setText(loginUserInfo.getRealName());
            mIdNameEt.setFocusable(false);
        }
    }

    private void initView() {
        mIdConfrirmBtn = (Button) findViewById(R.id.dialog_idconfrirm_but);
        mIdNameEt = (EditText) findViewById(R.id.dialog_idname);
        mIdNumEt = (EditText) findViewById(R.id.dialog_idnum);
        findViewById(R.id.tv_close).setOnClickListener(view -> {
            IDConfirmDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mIdConfrirmBtn.setOnClickListener(v ->{
            // Validation happens on click, while the watchers only check length; an 18-character
            // number that fails CheckUtils gets the error toast and no request.
            if (CheckUtils.isUserCardId(mIdNumEt.getText().toString())) {
                upDate();
            } else {
                ToastUtils.showShort("请输入正确的证件号");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        );
        mIdNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is highlighted and clickable only when the name is non-empty and the
                // number has at least 18 characters; the number watcher below applies the same
                // rule, so editing either field updates it.
                if (s.length() > 0 && mIdNumEt.getText().length() >= 18) {
                    mIdConfrirmBtn.setBackgroundResource(R.drawable.shape_fff4bf_round_100);
                    mIdConfrirmBtn.setClickable(true);
                } else {
                    mIdConfrirmBtn.setBackgroundResource(R.drawable.shape_f4f4f4_corner_100);
                    mIdConfrirmBtn.setClickable(false);
                }
            }
        });
        mIdNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 18 && mIdNameEt.getText().length() > 0) {
                    mIdConfrirmBtn.setBackgroundResource(R.drawable.shape_fff4bf_round_100);
                    mIdConfrirmBtn.setClickable(true);
                } else {
                    mIdConfrirmBtn.setBackgroundResource(R.drawable.shape_f4f4f4_corner_100);
                    mIdConfrirmBtn.setClickable(false);
                }
            }
        });
    }

    public void setResultListener(ResultListener listener) {
        // A null listener is ignored, so an earlier listener cannot be cleared this way.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    private void upDate() {
        Map<String, String> map = new HashMap<>();
        // Keys are the request field names sent to updataBasicUserInfo.
        map.put("identityCard", mIdNumEt.getText().toString());
        map.put("realName", mIdNameEt.getText().toString());

        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // the toasts and dismiss can touch the UI.
        RetrofitClient.create_M().updataBasicUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Long, Errors>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show the exception message, and the dialog stays open so the
                        // user can try again.
                        if (e != null) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResult<Long, Errors> baseResult) {
                        // Code 0 is the only success case; any other code shows the server
                        // message.
                        if (baseResult.getCode() == 0) {
                            ToastUtils.showShort("完善成功");
                            if (mListener != null) {
                                mListener.refreshPriorityUI();
                            }
                            IDConfirmDialog.this.dismiss();
                        } else {
                            ToastUtils.showShort(baseResult.getMsg());
                        }
                    }


                });
    }

    /**
     * Optional callback, invoked only after a successful save and before the dialog closes.
     */
    private ResultListener mListener;

    /**
     * Lets the caller refresh its screen once the identity details are accepted.
     */
    public interface ResultListener {
        void refreshPriorityUI();
    }
}
