package com.huantansheng.easyphotos;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Entry point of the photo picker. The picked photos come back to the caller's onActivityResult
 * as a Photo list under "keyOfEasyPhotosResult".
 */
public class EasyPhotos {

    /**
     * @param isShowCamera whether the album offers a camera cell as its first item
     * @param imageEngine  loads the album and preview images
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return AlbumBuilder.createAlbum(activity, isShowCamera, imageEngine);
    }

    /**
     * Same as the Activity variant; the result is delivered to the fragment's onActivityResult.
     */
    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return AlbumBuilder.createAlbum(fragment, isShowCamera, imageEngine);
    }
}
