/*
 * Static helpers that build and show an action sheet in a single call. Each variant creates a new
 * dialog, calls builder() first, makes it cancelable by the back key and by touching outside, adds
 * the items in their given order, and then shows it. Every item in one sheet shares the same click
 * listener.
 */
package com.beldavik.view;

import android.content.Context;

import com.beldavik.view.member.ActionSheetDialog;
import com.beldavik.view.member.ActionSheetDialog.OnSheetItemClickListener;

import java.util.List;

public class SheetDialogUtil {
    /**
     * No title is set in this variant; the sheet shows only the items.
     */
    public static void showActionSheetDialog(Context context, String[] sheetItems, OnSheetItemClickListener listener) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        actionSheetDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
        // Plain string items are all added in the orange item color.
        addItem(actionSheetDialog, sheetItems, listener);
        actionSheetDialog.show();
    }

    public static void showActionSheetDialog(Context context, String dialogTitle, String[] sheetItems, OnSheetItemClickListener listener) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        actionSheetDialog.builder().setTitle(dialogTitle).setCancelable(true).setCanceledOnTouchOutside(true);
        addItem(actionSheetDialog, sheetItems, listener);
        actionSheetDialog.show();
    }

    private static void addItem(ActionSheetDialog mActionSheetDialog, String[] sheetItems, OnSheetItemClickListener listener) {
        // An empty array adds no items, while a null array throws.
        for (int i = 0; i < sheetItems.length; i++) {
            mActionSheetDialog.addSheetItem(sheetItems[i], ActionSheetDialog.SheetItemColor.ORANGE, listener);
        }
    }

    /**
     * This variant takes SheetItem objects so that each entry can carry its own color.
     */
    public static void showActionSheetDialog(Context context, String dialogTitle, List<ActionSheetDialog.SheetItem> sheetItems, OnSheetItemClickListener listener) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        actionSheetDialog.builder().setTitle(dialogTitle).setCancelable(true).setCanceledOnTouchOutside(true);
        addItemWithColor(actionSheetDialog, sheetItems, listener);
        actionSheetDialog.show();
    }

    private static void addItemWithColor(ActionSheetDialog mActionSheetDialog, List<ActionSheetDialog.SheetItem> sheetItems, OnSheetItemClickListener listener) {
        for (int i = 0; i < sheetItems.size(); i++) {
            // Each item's stored name and color are passed through unchanged.
            mActionSheetDialog.addSheetItem(sheetItems.get(i).name, sheetItems.get(i).color, listener);
        }
    }
}
