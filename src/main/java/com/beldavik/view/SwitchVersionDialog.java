/*
 * A title-less dialog anchored to the bottom of the screen at full width, holding four text
 * options inflated from one layout. Only the cancel option is wired, to dismiss the dialog;
 * callers reach the other three through the public fields to attach their own actions.
 */
package com.beldavik.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavik.R;

public class SwitchVersionDialog extends Dialog {

    private Context context;
    public TextView onLineTv, developTv, testTv, cacelTv;

    public SwitchVersionDialog(Context context) {
        super(context);
        this.context = context;
        initConfig();
    }

    private void initConfig() {
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_switch_version, null);
        cacelTv = (TextView) layout.findViewById(R.id.cancel_tv);
        onLineTv = (TextView) layout.findViewById(R.id.online_tv);
        developTv = (TextView) layout.findViewById(R.id.develop_tv);
        testTv = (TextView) layout.findViewById(R.id.test_tv);
        // The title feature must be removed before setContentView, which is why the content is set
        // last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // A transparent window background together with zero decor padding lets the layout's own
        // background reach the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height make the dialog span the bottom edge at its natural
        // height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        cacelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        // The views were already looked up in the inflated layout, so setting it as content here
        // keeps those references valid.
        setContentView(layout);

    }
}
