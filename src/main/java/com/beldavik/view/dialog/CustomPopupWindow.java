/*
 * Wraps an Android PopupWindow tied to one anchor view and offers several ways to show a
 * caller-supplied content view: centered above or below the anchor, or dropped down under it.
 * Callers set the content view, and optionally a background and a fixed width, before any show
 * method. Each show path first applies width, height, background and content to the shared
 * PopupWindow. A touch interceptor installed at construction dismisses the popup on a press
 * outside its content or on an outside event. The nested TipInfoDialog is a separate titled dialog
 * that lists numbered descriptions, with its height capped at half the screen.
 */
package com.beldavik.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CustomPopupWindow {
    protected View contentView;
    protected final View anchorView;
    protected final PopupWindow popupWindow;
    /**
     * Null means a fresh blank BitmapDrawable is supplied at each show, so the popup still gets a
     * background.
     */
    private Drawable background = null;
    protected final WindowManager windowManager;
    /**
     * Zero or less selects full-width layout; a positive value is used directly as the popup width
     * in pixels.
     */
    private int isWidthWrap = 0;

    public CustomPopupWindow(View anchorView) {
        this.anchorView = anchorView;

        this.popupWindow = new PopupWindow(anchorView.getContext());
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Event coordinates are relative to the popup's content, so a press left of or
                // above it gives negatives and one past the right or bottom edge reaches the
                // measured size; e.g. with content 300 wide, x = 300 already counts as outside.
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Returning true consumes the event so it does not reach the views below; any
                // other event returns false and is handled normally.
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= popupWindow.getContentView().getWidth()) || (y < 0) || (y >= popupWindow.getContentView().getHeight()))) {
                    dismiss();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });
        // Kept to read the screen width when centering in showLikeQuickAction.
        windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 底部、顶部窗口弹出窗口
     */
    public void showLikeQuickAction() {
        showLikeQuickAction(0, 0);
    }

    /**
     * Throws IllegalStateException when no content view was set; otherwise sizes the popup to the
     * parent's full width and its content's height.
     */
    protected void applyMatchParentWidth() {
        if (contentView == null) {
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        }
        if (null == background) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
    }

    /**
     * Same preparation as applyMatchParentWidth but uses isWidthWrap as the pixel width, which is
     * why the show methods call it only when that value is positive.
     */
    protected void applyWrapWidth() {
        if (contentView == null) {
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        }
        if (null == background) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setWidth(isWidthWrap);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
    }

    /**
     * Centers the popup horizontally and places it just above the anchor, falling back to just
     * below when the content is taller than the space above.
     */
    public void showLikeQuickAction(int xOffset, int yOffset) {
        if (isWidthWrap > 0) {
            applyWrapWidth();
        } else {
            applyMatchParentWidth();
        }
        popupWindow.setAnimationStyle(R.style.custom_pop_bottom);
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        Rect anchorRect = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.getWidth(), anchorLocation[1] + anchorView.getHeight());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED specs gives the content's natural size before it is attached,
        // which the position math below needs.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rootWidth = contentView.getMeasuredWidth();
        int rootHeight = contentView.getMeasuredHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // e.g. screen 1080, content 600, xOffset 0: xPos = (1080 - 600) / 2 = 240, then reduced by
        // the dimension resource below.
        int xPos = (screenWidth - rootWidth) / 2 + xOffset;
        // Lines up the popup's bottom edge with the anchor's top; e.g. anchor top 800 and content
        // height 300 give yPos 500.
        int yPos = anchorRect.top - rootHeight + yOffset;
        View content = contentView.findViewById(R.id.content);
        if (content != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            marginLayoutParams.leftMargin = -15;
        }
        xPos -= anchorView.getContext().getResources().getDimensionPixelOffset(R.dimen.userheader_chat_popuarrow_xpos);
        // Content taller than the anchor's top coordinate cannot fit above; e.g. anchor top 200
        // and height 300 switch to yPos = anchor bottom + yOffset with the matching animation.
        if (rootHeight > anchorRect.top) {
            yPos = anchorRect.bottom + yOffset;
            popupWindow.setAnimationStyle(R.style.custom_pop_top);
        }
        // Goes through this class's showAtLocation so the touch and focus flags are applied after
        // showing.
        this.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * 下拉窗口弹出窗口
     */
    public void showDropDown() {
        showDropDown(0, 0);
    }

    /**
     * 下拉窗口弹出窗口
     *
     * @param xOffset
     * @param yOffset
     */
    public void showDropDown(int xOffset, int yOffset) {
        // Shows directly under the anchor, shifted by the offsets, then makes the popup touchable,
        // focusable and closable by outside touches.
        if (isWidthWrap > 0) {
            applyWrapWidth();
        } else {
            applyMatchParentWidth();
        }
        popupWindow.setAnimationStyle(R.style.pop_add);
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset);

        // These flags are set after showAsDropDown, so update() is needed for them to reach the
        // live window.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 上拉窗口弹出窗口
     */
    public void showDropDownFromUp(int xOffset, int yOffset) {
        // Same steps as showDropDown except for the alertDialogStyle animation.
        if (isWidthWrap > 0) {
            applyWrapWidth();
        } else {
            applyMatchParentWidth();
        }
        popupWindow.setAnimationStyle(R.style.alertDialogStyle);
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset);


        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Shows under the anchor with no offset, leaving the popup touchable but not focusable and not
     * closed by outside touches.
     */
    public void showDropDownFromUpNoTouch() {
        if (isWidthWrap > 0) {
            applyWrapWidth();
        } else {
            applyMatchParentWidth();
        }
        popupWindow.setAnimationStyle(R.style.pop_top_anim);
        popupWindow.showAsDropDown(anchorView, 0, 0);


        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Removing the interceptor also drops the constructor's outside-press dismissal for this
        // instance on every later show, since nothing reinstalls it.
        popupWindow.setTouchInterceptor(null);
        popupWindow.update();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Touch and focus are turned off and pushed with update() first; the dismiss is attempted only
     * while showing, and any exception it throws is caught and ignored.
     */
    public void dismiss() {
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
        if (popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Background used when the window is shown; a blank drawable is used if none is set.
     *
     * @param background
     */
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    /**
     * @param contentView the view to show
     * @see #setContentView(int)
     * @see PopupWindow#setContentView(View)
     */
    public void setContentView(View contentView) {
        // Stored because every show method reapplies it through applyMatchParentWidth or
        // applyWrapWidth, and showLikeQuickAction measures it.
        this.contentView = contentView;
        popupWindow.setContentView(contentView);
    }

    /**
     * @param layoutResID the resource id of the XML layout to show
     * @see #setContentView(View)
     * @see PopupWindow
     */
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout's root is not attached to any container.
        LayoutInflater inflator = (LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflator.inflate(layoutResID, null));
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * Unlike the plain PopupWindow call, also enables touch, focus and outside touches and pushes
     * them with update().
     */
    public void showAtLocation(View parent, int grivaty, int x, int y) {
        popupWindow.showAtLocation(parent, grivaty, x, y);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Takes effect on the next show call; see isWidthWrap.
     */
    public void setWidthWrap(int isWidthWrap) {
        this.isWidthWrap = isWidthWrap;
    }


    /**
     * Dialog with an optional title and a numbered list of descriptions; setTitleInfo and
     * setContentInfo must be called before the first show, because onCreate reads them only once.
     */
    public static class TipInfoDialog extends Dialog {
        private TextView titleTv;
        private LinearLayout contentLl;
        private ImageView closeIv;
        private Context mContext;
        private String title;
        private List<String> desList;
        Window window;
        WindowManager.LayoutParams layoutParams;

        public TipInfoDialog(Context context) {
            super(context, R.style.TransDialogStyle);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_tip_info);
            // Tapping outside does not close it; the close icon calls dismiss.
            setCanceledOnTouchOutside(false);

            window = getWindow();
            // The same attributes object is kept in layoutParams so show() can later cap the
            // height.
            layoutParams = window.getAttributes();
            window.setAttributes(layoutParams);

            closeIv = (ImageView) findViewById(R.id.close_iv);
            titleTv = (TextView) findViewById(R.id.house_pop_title);
            contentLl = (LinearLayout) findViewById(R.id.child_desc_body_layout);

            // setTitle and setContent run after the views are found, since both write into them.
            setTitle();
            setContent();

            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        /**
         * Adds one PolicyView per description, each with a 4dp top margin and a label; e.g. the
         * first of three entries gets "1. ". Nothing is added for a null or empty list.
         */
        private void setContent() {
            if (desList != null && desList.size() > 0) {
                for (int i = 0; i < desList.size(); i++) {
                    PolicyView policyView = new PolicyView(getContext());
                    contentLl.addView(policyView);
                    // The cast holds because addView on a LinearLayout without explicit params
                    // gives the child LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) policyView.getLayoutParams());
                    layoutParams.topMargin = SizeUtils.dp2px(4);
                    policyView.setLayoutParams(layoutParams);
                    policyView.setPointView(i + 1 + ". ");
                    policyView.isShowPointView(false);
                    policyView.setContent(desList.get(i));
                }
            }
        }

        public void setContentInfo(List<String> desList) {
            this.desList = desList;
        }


        public void setTitleInfo(String title) {
            this.title = title;
        }

        private void setTitle() {
            // A null or empty title leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
        }

        // 弹出框的高度不超过屏幕高度的一半
        @Override
        public void show() {
            // super.show() comes first because on the first call it runs onCreate, which creates
            // contentLl and layoutParams used below.
            super.show();

            // Passing 0 for both specs measures in UNSPECIFIED mode, giving the list's full
            // natural height; e.g. on a 2000-pixel screen a list measuring 1300 sets the window
            // height to 1000, while 800 leaves it unchanged.
            contentLl.measure(0, 0);
            int desViewheight = contentLl.getMeasuredHeight();
            int maxHeight = (int) (UIsUtils.getScreenHeight() / 2f);
            if (desViewheight > maxHeight) {
                layoutParams.height = maxHeight;
            }
            window.setAttributes(layoutParams);
        }
    }
}
