/*
 * Runs an Alipay order payment off the main thread and forwards share responses to one registered
 * callback. getInstance lazily creates a single shared AliPay. pay sends the payV2 result map back
 * through the caller's Handler, while setResp passes a BaseResp to whatever callback setCallback
 * stored last.
 */
package com.beldavik.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.alipay.share.sdk.openapi.BaseResp;

import java.util.Map;

public class AliPay {
    private static final String TAG = AliPay.class.getSimpleName();
    private static AliPay sAlipay;
    private AlishareCallBack mCallBack;

    public static AliPay getInstance() {
        if (sAlipay == null) {
            sAlipay = new AliPay();
        }
        return sAlipay;
    }


    public void pay(final Activity activity, final String payInfo, final Handler handler) {


        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                // The handler receives what = 1 with the result map in obj.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

        };

        Thread payThrad = new Thread(payRunnable);
        payThrad.start();


    }


    public void setCallback(AlishareCallBack callback) {
        this.mCallBack = callback;
    }

    public void setResp(BaseResp resp) {
        if (mCallBack != null) {
            mCallBack.aliCallback(resp);
        }
    }

    public interface AlishareCallBack {
        void aliCallback(BaseResp resp);
    }

}
