/*
 * Full-width sheet anchored at the bottom that hosts one view supplied by the caller inside a
 * MaxHeightView. The layout is built in the constructor, so setView may be called before
 * showDialog.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.view.MaxHeightView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BottomDialog extends Dialog {
    private Context mContext;
    private MaxHeightView mBodyLl;

    public BottomDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_wallet_layout);
        // The later setCanceledOnTouchOutside(true) makes the dialog cancelable again, so both
        // outside taps and the back key cancel it.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.pop_bottom_anim);
        ImageView closeIv = findViewById(R.id.close_iv);
        mBodyLl = findViewById(R.id.content_max_view);
        closeIv.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Removes any previous content first, so the sheet holds only the latest view; the view must
     * not already have a parent, or addView throws.
     */
    public void setView(View view) {
        mBodyLl.removeAllViews();
        mBodyLl.addView(view);
    }

    public void showDialog() {
        show();
    }

}
