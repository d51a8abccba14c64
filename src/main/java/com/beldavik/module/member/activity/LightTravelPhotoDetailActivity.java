/*
 * Shows one image in a zoomable PhotoView and lets the user pick a replacement from the album. The
 * chosen photo's local path is posted on EventBus as a JourneyImgEvent. The event carries the
 * position given at launch, so a receiver can tell which image it refers to, and then the screen
 * closes.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.event.JourneyImgEvent;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 轻游记---背景预览+更换背景
 */
public class LightTravelPhotoDetailActivity extends MvpBaseActivity {


    /**
     * The URL is only displayed; the position is sent back unchanged in the result event.
     */
    public static void start(Context context, String imgUrl, int position) {
        Intent intent = new Intent(context, LightTravelPhotoDetailActivity.class);
        intent.putExtra(PHOTO, imgUrl);
        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }

    private PhotoView mPhotoView;
    private String mImgUrl;
    public int mPosition;
    public static final String PHOTO = "photo";

    @Override
    public int bindLayout() {
        return R.layout.activity_light_travel_photo_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mImgUrl = bundle.getString(PHOTO);
        mPosition = bundle.getInt("POSITION", 0);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // No presenter is created; this screen makes no requests of its own.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setRightTextView("更换图片");
        mPhotoView = findViewById(R.id.ima_banner);
        LyGlideUtils.loadUrl(mImgUrl, mPhotoView, R.drawable.ic_huazhu_default);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // The left button or left text goes back; the right text, labelled 更换图片, opens the
                // album with a limit of one photo and request code 101.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    onBackPressed();
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    // 更换封面
                    startPhotos(1, 101);
                }
            }
        });
    }

    /**
     * count caps how many photos may be picked; requestCode comes back to onActivityResult.
     */
    private void startPhotos(int count, int requestCode) {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setCount(count) //参数说明：最大可选数
                .start(requestCode);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other non-OK result, is ignored, and only request code 101 is
        // handled.
        if (RESULT_OK == resultCode) {
            if (requestCode == 101) {
                // Reads the result list under the EasyPhotos result key and uses only the first
                // photo, since the album allowed one.
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (photos != null && photos.size() > 0 && photos.get(0) != null) {
                    JourneyImgEvent event = new JourneyImgEvent();
                    event.optState = 2;
                    event.position = mPosition;
                    event.imgUrl = photos.get(0).path;
                    EventBus.getDefault().post(event);
                    // Closes only on success; an empty result keeps the user here and shows a
                    // toast.
                    onBackPressed();
                } else {
                    ToastUtils.showShort("图片获取失败");
                }
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int op) {

    }

    @Override
    public void onCompleted(int routeIdentify) {

    }

    @Override
    public void onError(Throwable throwable, int routeIdentify) {

    }
}
