/*
 * A bottom-anchored picker dialog shows a title and a LoopView wheel of strings. The cancel button
 * dismisses it, and the confirm button runs the listener passed in by the caller. The current
 * choice is held in the public field which. It starts at the first item and onItemSelected updates
 * it, so the selection can be read there when the confirm listener fires.
 */
package com.beldavik.view.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.view.member.LoopView.LoopView;
import com.beldavik.view.member.LoopView.OnItemSelectedListener;

import java.util.List;

public class LoopViewDialog extends Dialog implements OnItemSelectedListener,View.OnClickListener {
    private LoopView loopView;
    private List<String> list;
    /**
     * Holds the string currently under the wheel's selection.
     */
    public String which;
    private TextView cancel;
    private TextView sure;
    private TextView title;
    private View.OnClickListener click;
    private String titleStr;

    /**
     * Registered only on the cancel button, so every click here cancels the dialog.
     */
    @Override
    public void onClick(View view) {
        this.cancel();
    }

    public LoopViewDialog(@NonNull Context context, List<String> list, View.OnClickListener click,String titleStr) {
        super(context, R.style.MyDialogStyleBottom);
        this.list = list;
        this.click = click;
        // Requires a non-empty list; an empty list throws IndexOutOfBoundsException.
        this.which = list.get(0);
        this.titleStr = titleStr;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        // Bottom-left gravity with zero offsets pins the window to the bottom-left corner.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        this.setContentView(R.layout.loop_dialog_layout);
        loopView = (LoopView) findViewById(R.id.choose_view);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        title = (TextView) findViewById(R.id.title);
        title.setText(titleStr);
        loopView.setItems(list);
        loopView.setTextSize(18);
        loopView.setListener(this);
        sure.setOnClickListener(click);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onItemSelected(int index) {
        // The index is used directly on list, so the wheel's positions must match the list given
        // to setItems.
        which = list.get(index);
    }
}
