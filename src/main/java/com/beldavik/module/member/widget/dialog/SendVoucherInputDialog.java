/*
 * Bottom-sheet dialog that asks for an email address and sends an order's voucher to it. onCreate
 * sizes the window and binds the views, and the send button stays disabled and grey while the
 * field is empty, with the check repeated on every text change. Pressing send starts a looping
 * loading animation and posts the order number and email as JSON on an IO thread, handling the
 * reply on the main thread. On success it shows a toast and dismisses; a non-zero code or an error
 * hides the animation and shows a message.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.http.ExceptionHandle;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.ClearEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendVoucherInputDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private Context mContext;
    private ClearEditText mEmail;
    private Button mSend;
    private ImageView mLoading;
    private String mOrderNo;
    private String mEmailStr;

    /**
     * The email argument only prefills the field; the views do not exist until onCreate, so
     * nothing here touches them.
     */
    public SendVoucherInputDialog(Context context,String orderNo,String mEmail) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        this.mOrderNo=orderNo;
        this.mEmailStr=mEmail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_voucher);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window win = getWindow();
        if (win != null) {
            // The keyboard opens with the dialog, and the window pans rather than resizes so the
            // bottom-anchored field stays visible.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            WindowManager.LayoutParams lp = win.getAttributes();
            // Width is the screen width in pixels rather than MATCH_PARENT.
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);
        }

        initView();
    }

    private void initView() {
        mLoading =findViewById(R.id.loading);
        mEmail =findViewById(R.id.cet_email);
        mSend =findViewById(R.id.btn_send);
        findViewById(R.id.rl_dialog_close).setOnClickListener(this);
        mSend.setOnClickListener(this);

        mEmail.setText(mEmailStr);
        mEmail.addTextChangedListener(new EditChangedListener());
        // Puts the cursor after the prefilled address.
        mEmail.setSelection(mEmail.getText().toString().length());

        // Needed once here because setText ran before the watcher was attached, so it triggered no
        // check.
        setSend();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        destroyProgressHUD();
    }
    class EditChangedListener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            setSend();
        }
    }

    private void setSend(){
        // Only emptiness is checked, so any non-empty text enables sending, whether or not it is a
        // valid address.
        if(TextUtils.isEmpty(mEmail.getText().toString())){
            mSend.setEnabled(false);
            mSend.setTextColor(ContextCompat.getColor(mContext,R.color.cAAAAAA));
            mSend.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_f3f3f3_corner_100));
        }else{
            mSend.setEnabled(true);
            mSend.setTextColor(ContextCompat.getColor(mContext,R.color.c333333));
            mSend.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_ffd919_corner_100));
        }
    }

    private void destroyProgressHUD() {
        // Unlike dismissProgressHUD, this does not stop the animation, and clearing the field
        // makes it one-way.
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
        mLoading = null;
    }

    public void showProgressHUD() {
        // The visibility guard stops a second tap during loading from restarting the animation;
        // the background is set again each time before the frame animation is fetched and started.
        if (mLoading != null && mLoading.getVisibility() != View.VISIBLE) {
            mLoading.setVisibility(View.VISIBLE);
            mLoading.setBackgroundResource(R.drawable.bg_refresh_content_anim);
            AnimationDrawable ad = (AnimationDrawable) mLoading.getBackground();
            ad.start();
        }
    }

    public void dismissProgressHUD() {
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
            if (mLoading.getBackground() != null && mLoading.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable ad = (AnimationDrawable) mLoading.getBackground();
                ad.stop();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks from any other view skip both cases and only reach the tracking call at the end.
        switch (v.getId()) {
            case R.id.rl_dialog_close:
                dismiss();
                break;
            case R.id.btn_send:
                try {
                    SensorsUtils.appClick("订单详情","入住凭证_点击发送");
                    showProgressHUD();
                    // JSONObject.put can throw JSONException, which the catch below handles by
                    // hiding the animation.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderNo", mOrderNo);
                    jsonObject.put("email", mEmail.getText().toString());
                    RetrofitClient.create_M().sendCoucher(jsonObject.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResult<String, Errors>>() {
                                @Override
                                public void onCompleted() {
                                    dismissProgressHUD();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissProgressHUD();
                                    ToastUtils.showShort(ExceptionHandle.handleException(e).message);
                                }

                                @Override
                                public void onNext(BaseResult<String, Errors> result) {
                                    // Code 0 means success; any other code leaves the dialog open
                                    // so the address can be corrected and sent again.
                                    if(result.getCode()==0){
                                        ToastUtils.showShort("发送成功");
                                        dismiss();
                                    }else {
                                        dismissProgressHUD();
                                        ToastUtils.showShort(result.getMsg());
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressHUD();
                }
                break;
        }
        // Tracking runs for every click, after the branch above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
