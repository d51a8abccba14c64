package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.lang.ref.WeakReference;

/**
 * Collects the album options into Setting and starts the album. Each createAlbum call starts
 * from the default settings and an empty selection.
 */
public class AlbumBuilder {
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private AlbumBuilder(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        init(isShowCamera, imageEngine);
        return new AlbumBuilder(activity, null);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        init(isShowCamera, imageEngine);
        return new AlbumBuilder(fragment.getActivity(), fragment);
    }

    private static void init(boolean isShowCamera, ImageEngine imageEngine) {
        Setting.clear();
        Result.clear();
        Setting.isShowCamera = isShowCamera;
        Setting.imageEngine = imageEngine;
    }

    /**
     * @param selectorMaxCount the most photos the user may select
     */
    public AlbumBuilder setCount(int selectorMaxCount) {
        Setting.count = selectorMaxCount;
        return this;
    }

    /**
     * Authority of the app's FileProvider, used to hand the camera a file to write to.
     */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        Setting.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /**
     * The photos ad view is shown above the photo grid when it is loaded. This album has no album
     * list screen, so the album-items ad view is not shown.
     */
    public AlbumBuilder setAdView(View photosAdView, boolean photosAdIsLoaded, View albumItemsAdView, boolean albumItemsAdIsLoaded) {
        Setting.photosAdView = photosAdView == null ? null : new WeakReference<>(photosAdView);
        Setting.photoAdIsOk = photosAdIsLoaded;
        return this;
    }

    public void start(int requestCode) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        Fragment fragment = mFragment.get();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
