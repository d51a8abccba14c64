// Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker image: either a drawable resource id (decoded by the renderer) or a ready bitmap. */
public final class BitmapDescriptor {
    final int resourceId;
    Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
