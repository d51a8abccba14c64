/*
 * Shows a hotel's first-impression image at full screen width in a non-interactive WebView.
 * setData picks the first entry with a non-empty URL and passes it to loadLongImage. loadLongImage
 * builds inline HTML whose img width is the screen width converted to dp by getScreenWidth and
 * px2dp.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.List;

public class ImpressionView extends FrameLayout {
    private Context mContext;
    private WebView mWebView;

    public ImpressionView(Context context) {
        this(context, null);
    }

    public ImpressionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImpressionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.impression_layout, this, true);
        mWebView = findViewById(R.id.wv_long_image);
    }

    /**
     * The body margin is zero and only the img width is set, so the image fills the width and its
     * height follows its own aspect ratio.
     */
    private void loadLongImage(WebView v, Context context, String url) {
        String html = "<html><body>" +
                "   <style type=\"text/css\"> " +
                "   body{" +
                "     margin:0px;" +
                "    }" +
                "    </style>" +
                "  <img id=\"img\" src=\"" + url + "\" width=\"" + px2dp(context, getScreenWidth(context)) + "\"/>" +
                "<script> " +
                "function getsize(){" +
                "  var img = document.getElementById(\"img\"); " +
                " javascript:stub.getNaturalSize(img.naturalWidth,img.naturalHeight);" +
                " }" +
                "</script>" +
                "</body></html>";
        WebSettings webSettings = v.getSettings();
        // JavaScript is turned off for this WebView before the markup is loaded.
        webSettings.setJavaScriptEnabled(false);
        JSHookAop.loadData(v, html, "text/html", "utf-8");

        v.loadData(html, "text/html", "utf-8");
        // 屏蔽点击
        v.setEnabled(false);
        v.setClickable(false);
        v.setFocusable(false);
    }

    /**
     * Divides by display density and adds 0.5 before truncating, which rounds to the nearest dp.
     * For example, 1080 px at density 3.0 gives 360.5, which becomes 360.
     */
    public static int px2dp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Raw display width in pixels, taken from the context's resources.
        return metric.widthPixels;  // 屏幕宽度（像素）
    }

    public void setData(HotelDetailBean bean) {
        // bean, hotelVO and firstImpression must be non-null. The loop stops at the first
        // non-empty URL, so at most one image loads. If no entry has a URL, the WebView is left as
        // it was.
        List<HotelDetailBean.FirstImpression> data = bean.hotelVO.firstImpression;
        for (int i = 0; i < data.size(); i++) {
            if (!StringUtils.isEmpty(data.get(i).url)) {
                loadLongImage(mWebView,mContext, data.get(i).url);
                break;
            }
        }
    }
}
