/*
 * bind first asks the listener whether to show. It then builds a horizontal row of text items in
 * code, wraps it in a focusable PopupWindow and places it centred above the anchor. Only one
 * window is kept, because bind and hidePopupListWindow both dismiss the previous one. The listener
 * always gets 0 as the context position and the tapped item's index as the position.
 */
package com.beldavik.im.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A small dark menu bar shown above a message bubble (e.g. "复制"). bind shows it at once over
 * the anchor view; the listener decides whether it may show and receives the tapped item.
 */
public class PopupList {

    public interface PopupListListener {
        /**
         * @return false to keep the menu hidden for this anchor
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;

    public PopupList(Context context) {
        mContext = context;
    }

    public void bind(View anchorView, List<String> popupItemList, PopupListListener listener) {
        if (anchorView == null || popupItemList == null || popupItemList.isEmpty()) {
            return;
        }
        // The listener receives the anchor as both views and 0 as the context position; with no
        // listener the menu simply shows.
        if (listener != null && !listener.showPopupList(anchorView, anchorView, 0)) {
            return;
        }
        // Dismisses a menu still open from an earlier bind, so only one stays on screen.
        hidePopupListWindow();
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(6));
        container.setBackground(background);
        for (int i = 0; i < popupItemList.size(); i++) {
            // A copy of the loop index, because the click lambda can only capture an effectively
            // final variable.
            final int position = i;
            TextView itemTv = new TextView(mContext);
            itemTv.setText(popupItemList.get(i));
            itemTv.setTextColor(Color.WHITE);
            itemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemTv.setGravity(Gravity.CENTER);
            itemTv.setPadding(dp(14), dp(8), dp(14), dp(8));
            // A tap reports the item but does not dismiss the window; the listener, an outside
            // touch or hidePopupListWindow closes it.
            itemTv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPopupListClick(anchorView, 0, position);
                }
            });
            container.addView(itemTv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Focusable true lets the window take touches and the back key; with the transparent
        // background and outside-touchable set, a touch outside dismisses it.
        mPopupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Measured before showing because its size is needed to place it; UNSPECIFIED lets each
        // item take its natural size.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Centres the menu on the anchor and puts its bottom 4dp above the anchor's top. For
        // example, an anchor at x 100 and 300 wide with a 200-wide menu gives x = 100 + (300 -
        // 200) / 2 = 150.
        int x = location[0] + (anchorView.getWidth() - container.getMeasuredWidth()) / 2;
        int y = location[1] - container.getMeasuredHeight() - dp(4);
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    public void hidePopupListWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Cleared even when the window was not showing, so no stale window is kept.
        mPopupWindow = null;
    }

    /**
     * Converts dp to pixels with the display density, truncated toward zero; at density 2, dp(6)
     * gives 12.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
