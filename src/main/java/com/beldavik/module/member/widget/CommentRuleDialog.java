/*
 * Shows the dialog_commentrule layout in the TransDialogStyle theme with immersive,
 * hidden-navigation window flags. The close image is the only control, and it dismisses the
 * dialog. Taps outside the dialog do not close it.
 */
package com.beldavik.module.member.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldavik.R;

public class CommentRuleDialog extends Dialog{
    private Context mContext;

    public CommentRuleDialog(@NonNull Context context) {
        super(context,R.style.TransDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commentrule);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // These flags go on the dialog window's own attributes, so the navigation bar stays hidden
        // while the dialog is in front. This has to happen after setContentView, once the window
        // is set up.
        wl.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(wl);
        ((ImageView)findViewById(R.id.close_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
