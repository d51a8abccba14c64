/*
 * Builds a bottom sheet in code. builder() creates the root column, a hidden title, a scrollable
 * item column, a cancel row and the dialog window; it must run before any other setter, because
 * they use the views and dialog it creates. addSheetItem only records items, while show() turns
 * the list into rows each time it is called and then shows the dialog. A tap on an item calls its
 * listener, if any, with the item's 1-based number and then dismisses the sheet.
 */
package com.beldavik.view.member;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.view.UIsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet rising from the bottom of the screen: an optional title, one row per item and a
 * "取消" row. Call builder() first, then add items and show(). A tap on an item closes the sheet
 * and reports the item's number, counted from 1.
 */
public class ActionSheetDialog {
    private final Context mContext;
    /**
     * Null until builder() runs; setCancelable, setCanceledOnTouchOutside and show all use it.
     */
    private Dialog mDialog;
    private TextView mTitleTv;
    private LinearLayout mContentLayout;
    private ScrollView mScrollView;
    private final List<SheetItem> mSheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FFF3F3F3"));
        // The minimum width makes the sheet span the screen even when the rows' text is short.
        root.setMinimumWidth(UIsUtils.getScreenWidth());

        mTitleTv = new TextView(mContext);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleTv.setTextColor(Color.parseColor("#FF999999"));
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setBackgroundColor(Color.WHITE);
        mTitleTv.setPadding(0, UIsUtils.dipToPx(14), 0, UIsUtils.dipToPx(14));
        mTitleTv.setVisibility(View.GONE);
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mScrollView = new ScrollView(mContext);
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mContentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createRow("取消", Color.parseColor("#FF333333"));
        // mDialog is assigned further down in this method and is read only when the row is tapped.
        cancel.setOnClickListener(v -> mDialog.dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(50));
        cancelParams.topMargin = UIsUtils.dipToPx(8);
        root.addView(cancel, cancelParams);

        mDialog = new Dialog(mContext, R.style.TransDialogStyle);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity, x and y at 0 and full width pin the sheet to the bottom edge. The
            // transparent window background leaves only the root's colours visible.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    private TextView createRow(String text, int color) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    public ActionSheetDialog setTitle(String title) {
        mTitleTv.setText(title);
        // An empty or null title hides the title view, which also removes the gap above the first
        // item.
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // Rows are built from this list only in show(), so items added after show() appear at the
        // next show().
        mSheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Clearing first lets show() be called more than once without duplicating rows.
        mContentLayout.removeAllViews();
        int size = mSheetItems.size();
        // More than 7 rows scroll inside half the screen.
        if (size >= 7) {
            // The cast holds because the scroll view was added to a LinearLayout root. With 7 or
            // more items, its height is capped at half the screen so the rows scroll.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
            params.height = UIsUtils.getScreenHeight() / 2;
            mScrollView.setLayoutParams(params);
        }
        for (int i = 1; i <= size; i++) {
            final int index = i;
            final SheetItem item = mSheetItems.get(i - 1);
            // An item without a colour is drawn in Blue.
            SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
            TextView row = createRow(item.name, Color.parseColor(color.getName()));
            row.setOnClickListener(v -> {
                if (item.itemClickListener != null) {
                    // The listener runs before dismiss; with a null listener the tap just
                    // dismisses.
                    item.itemClickListener.onClick(index);
                }
                mDialog.dismiss();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(50));
            // A 1 px top margin lets the root's grey show through as a divider. The first row gets
            // it only when a title sits above it.
            if (i > 1 || mTitleTv.getVisibility() == View.VISIBLE) {
                params.topMargin = 1;
            }
            mContentLayout.addView(row, params);
        }
    }

    public void show() {
        setSheetItems();
        mDialog.show();
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which number of the tapped item, counted from 1
         */
        void onClick(int which);
    }

    public static class SheetItem {
        public String name;
        public SheetItemColor color;
        public OnSheetItemClickListener itemClickListener;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#FF037BFF"), Red("#FFFD4A2E"), ORANGE("#FFFFBA19");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
