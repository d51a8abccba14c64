/*
 * Builds a centred white card in code with a bold title, a message and a button that dismisses the
 * dialog. showNotify fills the two texts and shows the dialog, so one instance can be shown again
 * with new texts. Touches outside the card do not close it.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.view.UIsUtils;

/**
 * Notice dialog: a title, a message and a "知道了" button that closes it.
 */
public class NotifyDialog extends Dialog {
    private final TextView mTitleTv;
    private final TextView mMessageTv;

    public NotifyDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        // With this off, a tap outside the card leaves the dialog open, so the button is the way
        // the code offers to close it.
        setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The corners are rounded on the card's own background, which is why the window background
        // is made transparent further down.
        bg.setCornerRadius(UIsUtils.dipToPx(12));
        root.setBackground(bg);
        int pad = UIsUtils.dipToPx(20);
        // The bottom padding is smaller than the other sides because the button row below already
        // brings its own 48dp height.
        root.setPadding(pad, pad, pad, UIsUtils.dipToPx(8));

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTv.setTextColor(Color.parseColor("#FF333333"));
        // Fake bold has the paint thicken the strokes, so the title looks bold without a bold
        // typeface.
        mTitleTv.getPaint().setFakeBoldText(true);
        mTitleTv.setGravity(Gravity.CENTER);
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageTv = new TextView(context);
        mMessageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageTv.setTextColor(Color.parseColor("#FF666666"));
        mMessageTv.setGravity(Gravity.CENTER);
        // Adds 4dp between lines of a long message while keeping the normal line-height multiplier
        // of 1.
        mMessageTv.setLineSpacing(UIsUtils.dipToPx(4), 1f);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = UIsUtils.dipToPx(12);
        root.addView(mMessageTv, msgParams);

        TextView okTv = new TextView(context);
        okTv.setText("知道了");
        okTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okTv.setTextColor(Color.parseColor("#FFFFBA19"));
        okTv.setGravity(Gravity.CENTER);
        // The lambda runs dismiss on this dialog, so the same instance can be shown again later by
        // showNotify.
        okTv.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(48));
        okParams.topMargin = UIsUtils.dipToPx(12);
        root.addView(okTv, okParams);

        // The card is the screen width less 70dp. For example, a 1080px screen at density 3 gives
        // 1080 - 210 = 870px, leaving a 105px margin on each side. Its height follows the content.
        setContentView(root, new ViewGroup.LayoutParams(UIsUtils.getScreenWidth() - UIsUtils.dipToPx(70), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // Without this the window's own background would fill the square behind the rounded
            // card and hide its corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Both texts are replaced on every call, so texts from an earlier call never carry over.
     */
    public void showNotify(String title, String message) {
        mTitleTv.setText(title);
        mMessageTv.setText(message);
        show();
    }
}
