/*
 * Borderless, undimmed loading dialog that shows one of two animated indicators, chosen by a type
 * code. The layout is built in onCreate, which runs on the first show() and reads the type stored
 * at that moment. showDialog stores the type, shows the dialog, then sets the visibility again so
 * that later calls with another type also take effect. TYPE_SUBMIT shows the loading_ll group;
 * every other value, unknown ones included, shows the single loading image.
 */
package com.beldavik.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavik.R;

/**
 * @desc 详情+提交订单 loading dialog
 */
public class DetailsLoadingDialog extends Dialog {

    public static final int TYPE_LIST = 0;
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_SUBMIT = 2;

    private ImageView loadingIv;
    private LinearLayout loadingLl;
    private ImageView submitIv;

    /**
     * The type is read in onCreate, which runs on the first show(). After that, later showDialog
     * calls apply their type to the visibility themselves.
     */
    private int type = TYPE_SUBMIT;

    public DetailsLoadingDialog(@NonNull Context context) {
        this(context,R.style.loading_dialog);
    }

    public DetailsLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        dialogWindow.setDimAmount(0);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_detail_loading);
        loadingIv = (ImageView) findViewById(R.id.detail_loading_iv);
        loadingLl = (LinearLayout) findViewById(R.id.loading_ll);
        submitIv = (ImageView) findViewById(R.id.detail_submit_iv);

        switch (type){
            case TYPE_LIST:
                loadingLl.setVisibility(View.GONE);
                loadingIv.setVisibility(View.VISIBLE);
                break;
            case TYPE_DETAIL:
                loadingLl.setVisibility(View.GONE);
                loadingIv.setVisibility(View.VISIBLE);
                break;
            case TYPE_SUBMIT:
                loadingLl.setVisibility(View.VISIBLE);
                loadingIv.setVisibility(View.GONE);
                break;
            default:
                loadingLl.setVisibility(View.GONE);
                loadingIv.setVisibility(View.VISIBLE);
                break;
        }

        // Both animations are started whichever view is visible, so switching type in showDialog
        // needs no restart.
        loadingIv.setBackgroundResource(R.drawable.loading_detail_anim);
        ((AnimationDrawable) loadingIv.getBackground()).start();
        submitIv.setBackgroundResource(R.drawable.loading_submit_anim);
        ((AnimationDrawable) submitIv.getBackground()).start();

        // A back press or a touch outside cancels the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 按类型显示loading dialog
     * @param show_type TYPE_LIST, TYPE_DETAIL 或 TYPE_SUBMIT
     */
    public void showDialog(int show_type) {
        this.type = show_type;
        show();
        // Runs after show() because these fields are only assigned in onCreate, which the first
        // show() triggers. It is repeated here because onCreate does not run again on later shows.
        loadingLl.setVisibility(show_type == TYPE_SUBMIT ? View.VISIBLE : View.GONE);
        loadingIv.setVisibility(show_type == TYPE_SUBMIT ? View.GONE : View.VISIBLE);
    }
}
