/*
 * Banner image loader that takes either a drawable resource id or a URL string as the path. When
 * built with a name, each displayed view is first tagged with a "model_name" property for Sensors
 * Data analytics. URLs ending in .gif go to the GIF loader. Other URLs are loaded with a default
 * placeholder. createImageView only sets a rounded default image, which stays until a load
 * replaces it.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.youth.banner.loader.ImageLoader;

import org.json.JSONObject;

public class BannerImageLoader extends ImageLoader {

    private int mImageWidth;
    private int mImageHeight;
    /**
     * Analytics module name; when null or empty, the tagging step in displayImage is skipped.
     */
    private String mSaName;
    /**
     * With this constructor, width, height and name keep their defaults of zero and null, so no
     * analytics tag is set.
     */
    public BannerImageLoader(){
    }

    public BannerImageLoader(int imageWidth, int imageHeight) {
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
    }

    public BannerImageLoader(int imageWidth, int imageHeight, String saName) {
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
        this.mSaName = saName;
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_huazhu_default_corner_10));
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A tagging failure is caught and printed, so the image still loads.
        if (!TextUtils.isEmpty(mSaName)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("model_name", mSaName);
                SensorsDataAPI.sharedInstance(context).setViewProperties(imageView, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An Integer path is a local drawable resource id and is set directly. Any other path is
        // cast to String, so a path of another type throws ClassCastException.
        if (path instanceof Integer){
            imageView.setImageResource((Integer) path);
        } else {
            String url = (String) path;
            // An empty URL skips the suffix check and still reaches loadUrlNew below.
            if (!StringUtils.isEmpty(url)){
                // The URL is lowercased only for the suffix check, so ".GIF"
                // links also go to the GIF path.
                String lowerUrl = url.toLowerCase();
                if (lowerUrl.endsWith(".gif")) {
                    LyGlideUtils.loadNetworkGif(context,imageView,url);
                    return;
                }
            }
            if (mImageWidth == 0 || mImageHeight == 0) {
                LyGlideUtils.loadUrlNew(url, imageView, R.drawable.ic_huazhu_default);
            } else {
                LyGlideUtils.loadUrlNew(url, imageView, R.drawable.ic_huazhu_default);
            }
        }
    }
}
