/*
 * Turns any throwable from a request into a ResponseThrowable that carries a code, a message, a UI
 * tip and an image resource. Connectivity is checked first, so with no network every error becomes
 * HTTP_CONNECT_ERROR whatever its type. Otherwise a ServerException keeps its own code, and any
 * other throwable becomes NETWORK_WEAK.
 */
package com.beldavik.http;

import android.util.Log;

import com.beldavik.R;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionHandle {
    private static final String TAG = "ExceptionHandle";

    public static ResponseThrowable handleException(Throwable e){
        Log.e(TAG, "e.toString = " + e.toString());
        ResponseThrowable servThr = null;
        boolean isConnected = NetworkUtils.isConnected();
        if (!isConnected) {
            servThr = new ResponseThrowable(e, ERROR.HTTP_CONNECT_ERROR);
            servThr.message = "您的网络断开啦，快去系统设置调整下吧~";
            servThr.resTip = "您的网络断开啦，快去系统设置调整下吧~";
            servThr.resId = R.drawable.img_server_error;
            return servThr;
        }

        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            servThr = new ResponseThrowable(serverException, serverException.code);
            // Code -9999 gets a generic server-busy text and the net-error image, and isServerErr
            // stays false.
            if (serverException.code == -9999) {
                servThr.message = "服务器开小差啦，客官您稍等再试哈~";
                servThr.resTip = servThr.message;
                servThr.resId = R.drawable.img_net_error;
                return servThr;
            }else if(serverException.code == -9997){
                try {
                    JSONObject propertiesObject = new JSONObject();
                    propertiesObject.put("login_entrance", "token失效");
                    SensorsDataAPI.sharedInstance().track("registerButtonClick", propertiesObject);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                CommonUtils.exitLogin(ActivityUtils.getTopActivity());
                servThr.message = serverException.getMessage();
                servThr.isServerErr = true;
                servThr.resTip = "网络环境有点差呀，重试下吧~";
                servThr.resId = R.drawable.img_server_error;
                return servThr;
            }
            // Any other server code shows the server's own message and sets isServerErr.
            servThr.isServerErr = true;
            servThr.message = serverException.getMessage();
            servThr.resTip = "网络环境有点差呀，重试下吧~";
            servThr.resId = R.drawable.img_server_error;
            return servThr;

        } else {
            servThr = new ResponseThrowable(e, ERROR.NETWORK_WEAK);
            servThr.message = "网络环境有点差呀，重试下吧~";
            servThr.resTip = "网络环境有点差呀，重试下吧~";
            servThr.resId = R.drawable.img_server_error;
            return servThr;
        }
    }


    /**
     * Codes for failures detected on the client side, kept apart from the server codes checked
     * above.
     */
    class ERROR {
        /**
         * 网络连接失败
         */
        public static final int HTTP_CONNECT_ERROR = -10000;
        /**
         * 网络较差
         */
        public static final int NETWORK_WEAK = -10006;
    }

}
