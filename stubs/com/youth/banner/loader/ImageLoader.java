// Stand-in for Banner 1.4 (com.youth.banner), not served by Maven Central: only the members the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/** Makes one page view per image and fills it from the path given to Banner.setImages. */
public abstract class ImageLoader implements Serializable {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
