/*
 * A bottom dialog with four option TextViews and a cancel entry; only cancel gets a handler here,
 * and the options are public so the caller can attach its own. The window is made title-less,
 * transparent, padding-free and full-width before the content is set. The nested SheetDialogUtil
 * builds and shows ActionSheetDialog lists, with or without a title and per-item colors.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.view.member.ActionSheetDialog;
import com.beldavik.view.member.ActionSheetDialog.OnSheetItemClickListener;
import com.beldavik.view.member.ActionSheetDialog.SheetItem;
import com.beldavik.view.member.ActionSheetDialog.SheetItemColor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 选择版本的对话框
 */
public class SwitchVersionDialog extends Dialog {
    /**
     * The TextViews are public so the caller can set click listeners; none are set here except on
     * cacelTv.
     */
    private Context context;
    public TextView cacelTv;
    public TextView onLineTv;
    public TextView developTv;
    public TextView testTv;
    public TextView integrateTv;

    public SwitchVersionDialog(Context context) {
        super(context);
        this.context = context;
        initConfig();
    }

    /**
     * The views are looked up in the inflated tree before setContentView, which works because
     * contentView is a standalone hierarchy.
     */
    private void initConfig() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_switch_version, null);
        cacelTv = (TextView) contentView.findViewById(R.id.cancel_tv);
        onLineTv = (TextView) contentView.findViewById(R.id.online_tv);
        developTv = (TextView) contentView.findViewById(R.id.develop_tv);
        testTv = (TextView) contentView.findViewById(R.id.test_tv);
        integrateTv = (TextView) contentView.findViewById(R.id.integrate_tv);

        // Must come before setContentView, or Android throws when a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        cacelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(contentView);
    }

    /**
     * Each helper makes a new ActionSheetDialog, calls builder() before setting options, adds the
     * items and shows it, so no state is shared between calls.
     */
    public static class SheetDialogUtil {
        /**
         * 一列是一个集合
         */
        private static void addItem(ActionSheetDialog actionSheetDialog, String[] items, OnSheetItemClickListener listener) {
            // Every string becomes an orange item, and all items share one listener; an empty
            // array shows a sheet with no items.
            for (int i = 0; i < items.length; i++) {
                actionSheetDialog.addSheetItem(items[i], SheetItemColor.ORANGE, listener);
            }
        }

        /**
         * 一列是一个集合,带颜色
         */
        private static void addItemWithColor(ActionSheetDialog actionSheetDialog, List<SheetItem> items, OnSheetItemClickListener listener) {
            // Each item keeps its own name and color instead of the fixed orange.
            for (int i = 0; i < items.size(); i++) {
                actionSheetDialog.addSheetItem(items.get(i).name, items.get(i).color, listener);
            }
        }

        /**
         * 显示一列
         */
        public static void showActionSheetDialog(Context context, String[] item, OnSheetItemClickListener listener) {
            // No title; tapping outside or pressing back cancels.
            ActionSheetDialog actionSheetDialog;
            actionSheetDialog = new ActionSheetDialog(context);
            actionSheetDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
            addItem(actionSheetDialog, item, listener);
            actionSheetDialog.show();
        }

        /**
         * 显示一列有标题
         */
        public static void showActionSheetDialog(Context context, String title, String[] item, OnSheetItemClickListener listener) {
            ActionSheetDialog actionSheetDialog;
            actionSheetDialog = new ActionSheetDialog(context);
            // The same as the untitled version, plus a heading above the items.
            actionSheetDialog.builder().setTitle(title).setCancelable(true).setCanceledOnTouchOutside(true);
            addItem(actionSheetDialog, item, listener);
            actionSheetDialog.show();
        }

        /**
         * 显示一列，带标题和颜色
         */
        public static void showActionSheetDialog(Context context, String title, List<SheetItem> items, OnSheetItemClickListener listener) {
            ActionSheetDialog actionSheetDialog;
            actionSheetDialog = new ActionSheetDialog(context);
            // A titled sheet whose items carry their own colors.
            actionSheetDialog.builder().setTitle(title).setCancelable(true).setCanceledOnTouchOutside(true);
            addItemWithColor(actionSheetDialog, items, listener);
            actionSheetDialog.show();
        }
    }
}
