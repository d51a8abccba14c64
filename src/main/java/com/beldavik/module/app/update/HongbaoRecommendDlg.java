/*
 * Shows a full-width promo dialog. Tapping its poster opens the red-envelope web page. The close
 * button or the back key just dismisses it. All setup happens in onCreate: the layout and window
 * attributes come first, then the three listeners, and each listener ends by calling dismiss.
 */
package com.beldavik.module.app.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.module.common.activity.WebMessageActivity;

/**
 * 红包推荐对话框
 */

public class HongbaoRecommendDlg extends Dialog {
    public HongbaoRecommendDlg(Context context) {
        super(context, R.style.TransDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hongbao);
        // Outside taps are ignored, so the poster, the close button and the back key are the only
        // ways to leave the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.hongbao_scale);
        WindowManager.LayoutParams wl = window.getAttributes();

        // 设置沉浸式模式，隐藏虚拟按键
        wl.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // The width change goes onto the fetched attributes and only takes effect once they are
        // written back by setAttributes on the next line.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        // 红包海报图片，点击进入红包页面
        View posterImg1 = window.findViewById(R.id.poster_img1);

        posterImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The page is opened with the dialog's own context and an empty third argument,
                 // and the dialog closes itself right after.
                 WebMessageActivity.startActivity(getContext(), H5UrlApi.buildRedEnvelopes(),"");
                dismiss();
            }
        });
        // 监控返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
                    dismiss();

                    // Returning true consumes the back key, so only dismiss runs for it; every
                    // other key returns false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });
        // 关闭按钮
        ImageView closeBtn = (ImageView) window.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
