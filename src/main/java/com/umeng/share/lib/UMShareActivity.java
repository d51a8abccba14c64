/*
 * Demo screen that exercises the share helpers and Umeng third-party login. onCreate loads the
 * layout and requests a batch of runtime permissions. The public methods that take a View each
 * share a fixed web page from TestContent to one platform, or start an authorization that toasts
 * the returned name and gender. onActivityResult forwards activity results to UMShareAPI so the
 * SDK receives the results of the screens it launches.
 */
package com.umeng.share.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 此类是测试代码，sdk使用时无需关注此类
 */
public class UMShareActivity extends AppCompatActivity  {
    /**
     * Simple name of the runtime class, evaluated per instance and used as the log tag.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * 第三方平台授权并获取用户信息
     */
    private void authorization(final SHARE_MEDIA shareMedia) {

        // getPlatformInfo authorizes with the platform and fetches the user profile; the outcome
        // arrives through this anonymous listener.
        UMShareAPI.get( this ).getPlatformInfo( UMShareActivity.this, shareMedia, new UMAuthListener(){
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                Log.d(TAG, "onComplete 授权完成");
                //授权成功之后获取各项参数
                String uid = data.get("uid");
                // Map.get yields null for any key the platform did not return, so none of these
                // values can be assumed present.
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                // A missing name or gender appears as the text null through string concatenation;
                // the toast uses the application context.
                Toast.makeText(getApplicationContext(), "name=" + name + ",gender=" + gender, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, "onCancel 授权取消");
            }
        } );
    }

    /**
     * All listed permissions go into one request, whose answer is delivered to
     * onRequestPermissionsResult with request code 123.
     */
    private void requestAuthority(Activity act){
        String[] per = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS, };
        ActivityCompat.requestPermissions(act,per,123);
    }

    /**
     * Each share handler has the public void (View) form that a layout's android:onClick requires.
     * It uses the no-listener overload, so outcomes show only as toasts, and the drawable becomes
     * the thumbnail only when TestContent.imageurl is empty.
     */
    public void Qzone(View view) {
        ShareUtils.shareWeb(this,TestContent.url,TestContent.title,TestContent.text,TestContent.imageurl,R.drawable.umeng_socialize_alipay, SHARE_MEDIA.QZONE);
    }

    public void qq(View view) {
        ShareUtils.shareWeb(this,TestContent.url,TestContent.title,TestContent.text,TestContent.imageurl,R.drawable.umeng_socialize_alipay, SHARE_MEDIA.QQ);
    }

    public void sina(View view) {
        ShareUtils.shareWeb(this,TestContent.url,TestContent.title,TestContent.text,TestContent.imageurl,R.drawable.umeng_socialize_alipay, SHARE_MEDIA.SINA);
    }

    public void weiXin(View view) {
        ShareUtils.shareWeb(this,TestContent.url,TestContent.title,TestContent.text,TestContent.imageurl,R.drawable.umeng_socialize_alipay, SHARE_MEDIA.WEIXIN);
    }

    public void weixinCircle(View view) {
        ShareUtils.shareWeb(this,TestContent.url,TestContent.title,TestContent.text,TestContent.imageurl,R.drawable.umeng_socialize_alipay, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * The login handlers differ only in the platform passed to authorization.
     */
    public void qqLogin(View view){
        authorization(SHARE_MEDIA.QQ);
    }

    public void sinaLogin(View view){
        authorization(SHARE_MEDIA.SINA);
    }

    public void weiXinLogin(View view){
        authorization(SHARE_MEDIA.WEIXIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_um_share);
        // Runs on every creation, including recreation after a configuration change, so the
        // permission request repeats then.
        requestAuthority(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs; requestCode and grantResults are not inspected, so nothing here depends on
        // which permissions were granted.
        Log.d(TAG, "onError 授权结果！");
    }

    /**
     * 将授权、分享等结果转交给 UMShareAPI 处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call keeps the activity's own result dispatch, such as delivery to fragments,
        // before the data is passed to the SDK.
        super.onActivityResult( requestCode,resultCode,data );
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);

    }
}
