/*
 * Builds, entirely in code, a white rounded card with the rules title and a confirm button that
 * dismisses it. Tapping outside the card also dismisses it.
 */
package com.beldavik.view.member;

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
 * Points rules dialog of the points centre header: a "积分规则" card closed by its button.
 */
public class IntegralCoreDialog extends Dialog {

    public IntegralCoreDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UIsUtils.dipToPx(12));
        root.setBackground(bg);
        int pad = UIsUtils.dipToPx(20);
        // The bottom padding is smaller because the 48 dp button's own height already spaces its
        // centred text.
        root.setPadding(pad, pad, pad, UIsUtils.dipToPx(8));

        TextView title = new TextView(context);
        title.setText("积分规则");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#FF333333"));
        // Bold is set on the paint, as fake bold, not through a typeface.
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView ok = new TextView(context);
        ok.setText("我知道了");
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setTextColor(Color.parseColor("#FFFFBA19"));
        ok.setGravity(Gravity.CENTER);
        // Dismissing is the button's only action; no result is reported.
        ok.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(48));
        okParams.topMargin = UIsUtils.dipToPx(12);
        root.addView(ok, okParams);

        // The card is 70 dp narrower than the screen and as tall as its content.
        setContentView(root, new ViewGroup.LayoutParams(UIsUtils.getScreenWidth() - UIsUtils.dipToPx(70), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background keeps the dialog's own frame from showing around the
            // card's rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
