package org.kymjs.chat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Small popup that shows an enlarged face above the touched cell. It does not take focus, so the
 * keyboard and the touch gesture on the face grid carry on while it shows.
 */
public class FacePopupWindow extends PopupWindow {

    public FacePopupWindow(Context context) {
        super(context);
        setFocusable(false);
        setOutsideTouchable(true);
    }

    /**
     * Fixed width, height wrapping the content.
     */
    public void setWidthWrap(int width) {
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the popup relative to the anchor's bottom-left corner; a negative yOff places it
     * above the anchor.
     */
    public void showDropDown(View anchor, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }
}
