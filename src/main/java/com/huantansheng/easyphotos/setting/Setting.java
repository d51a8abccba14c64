package com.huantansheng.easyphotos.setting;

import android.view.View;

import com.huantansheng.easyphotos.engine.ImageEngine;

import java.lang.ref.WeakReference;

/**
 * Options of the album that is being shown, filled by AlbumBuilder before the album starts.
 */
public class Setting {
    /** Maximum number of photos that can be selected. */
    public static int count = 1;
    public static boolean isShowCamera = false;
    public static String fileProviderAuthority = null;
    public static ImageEngine imageEngine = null;
    public static boolean selectedOriginal = false;
    public static boolean originalMenuUsable = false;
    public static String originalMenuUnusableHint = "";
    /** The ad view above the photo grid; held weakly because it belongs to the caller's context. */
    public static WeakReference<View> photosAdView = null;
    public static boolean photoAdIsOk = false;

    public static void clear() {
        count = 1;
        isShowCamera = false;
        fileProviderAuthority = null;
        imageEngine = null;
        selectedOriginal = false;
        originalMenuUsable = false;
        originalMenuUnusableHint = "";
        photosAdView = null;
        photoAdIsOk = false;
    }
}
