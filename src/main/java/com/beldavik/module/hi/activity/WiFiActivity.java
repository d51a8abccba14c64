/*
 * Shows a static Wi-Fi screen: a title and one remote background image loaded into wifi_iv, with
 * no presenter and no handling of clicks, errors or progress. startActivity opens it with a custom
 * enter animation, and finish plays the matching exit animation.
 */
package com.beldavik.module.hi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.util.LyGlideUtils;

public class WiFiActivity extends MvpBaseActivity {

    public static void startActivity(Context context){
        Intent intent = new Intent(context,WiFiActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.pop_enter_anim_350,0);
    }


    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that this exit animation replaces the default one.
        overridePendingTransition(0,R.anim.pop_exit_anim_350);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("链接WIFI");
        ImageView imageView = (ImageView) findView(R.id.wifi_iv);
        String mUrl = "https://static.travel-app.example/mobile/app/hotel/wifi_bg.png";
        LyGlideUtils.loadRealImage(mUrl,imageView, 0, 40);
   }

    @Override
    public void doBusiness() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wifi_layout;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // No presenter is used, so none is created.
        return null;
    }

    @Override
    public void onError(Throwable e, int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onWidgetClick(View view) {

    }
}
