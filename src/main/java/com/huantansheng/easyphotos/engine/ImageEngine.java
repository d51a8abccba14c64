package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the album and preview images. The app passes its own engine (GlideEngine) to
 * EasyPhotos.createAlbum, so the library does not depend on an image library itself.
 */
public interface ImageEngine {

    /**
     * @param path local file path of the photo, as stored in Photo.path
     */
    void loadPhoto(Context context, String path, ImageView imageView);
}
