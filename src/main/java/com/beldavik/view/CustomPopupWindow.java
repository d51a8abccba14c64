package com.beldavik.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.beldavik.R;

/**
 * 自定义PopupWindow
 *
 */
public class CustomPopupWindow {

	protected final View anchor;
	protected final PopupWindow window;
	protected View root;
	private Drawable background = null;
	protected final WindowManager windowManager;
	private int isWidthWrap = 0;

	/**
	 * Create a popup window
	 * 
	 * @param anchor
	 *            The view that the popup will be displaying 'from'
	 */
	public CustomPopupWindow(View anchor) {
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());

		// Taps on the popup's own content return false and are handled normally. A press outside
		// the content's bounds, or an ACTION_OUTSIDE event, dismisses the window and consumes the
		// touch.
		this.window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int touchX = (int) event.getX();
				int touchY = (int) event.getY();

				// this code is used to detect touch outside the pop(ListView)
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (touchX < 0
								|| touchX >= window.getContentView().getWidth() || touchY < 0 || touchY >= window
								.getContentView().getHeight())) {
					dismiss();
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				} else {
					return false;
				}
			}
		});

		// Used only by showLikeQuickAction to read the screen width.
		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * On show
	 */
	protected void preShow() {
		if (root == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

        // With no background drawable, an empty BitmapDrawable is set in its place.
        if (background == null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            window.setBackgroundDrawable(background);
        }
		window.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(root);
	}
	
	/**
	 * Same as preShow, except the width is the pixel value given to setWidthWrap rather than full
	 * width.
	 */
	protected void preWrapShow() {
		if (root == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

        if (background == null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            window.setBackgroundDrawable(background);
        }
		window.setWidth(isWidthWrap);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(root);
}

	/**
	 * Show popup mWindow
	 */
	public void showAtLocation(final View parent, int gravity, int x,
			int y) {
		// Touch, focus and outside-touch flags are set after the window is shown, so update() is
		// needed to apply them to the visible window.
		window.showAtLocation(parent, gravity, x, y);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.update();
	}

	public void setBackgroundDrawable(Drawable background) {
		this.background = background;
	}

	/**
	 * Set content view.
	 * 
	 * @param root
	 *            Root view
	 */
	public void setContentView(View root) {
		this.root = root;

		this.window.setContentView(root);
	}

	/**
	 * Set content view.
	 * 
	 * @param layoutResID
	 *            Resource id
	 */
	public void setContentView(int layoutResID) {
		LayoutInflater inflator = (LayoutInflater) anchor.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.setContentView(inflator.inflate(layoutResID, null));
	}

	/**
	 * Set listener on window dismissed.
	 * 
	 * @param listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.window.setOnDismissListener(listener);
	}

	/**
	 * Show as drop-down below the anchor
	 */
	public void showDropDown() {
		showDropDown(0, 0);
	}

	/**
	 * Show as drop-down below the anchor
	 * 
	 * @param xOffset
	 *            offset X position
	 * @param yOffset
	 *            offset Y position
	 */
	public void showDropDown(int xOffset, int yOffset) {
		
		// A width of zero or less falls back to full width.
		if(isWidthWrap > 0){
			preWrapShow();
		}else{
			preShow();
		}
		
		window.setAnimationStyle(R.style.pop_add);

		window.showAsDropDown(anchor, xOffset, yOffset);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);

		window.update();
	}

	/**
	 * Shows the popup above the anchor, horizontally centered on the screen,
	 * or below the anchor when there is no room above.
	 */
	public void showLikeQuickAction() {
		showLikeQuickAction(0, 0);
	}

	/**
	 * Shows the popup above the anchor, horizontally centered on the screen,
	 * or below the anchor when there is no room above.
	 * 
	 * @param xOffset
	 *            offset X position
	 * @param yOffset
	 *            offset Y position
	 */
	public void showLikeQuickAction(int xOffset, int yOffset) {
		
		if(isWidthWrap > 0){
			preWrapShow();
		}else{
			preShow();
		}

		window.setAnimationStyle(R.style.custom_pop_bottom);

		int xPos, yPos;

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// The root is measured here, before it has ever been laid out, so its size is known before
		// placement.
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int rootWidth = root.getMeasuredWidth();
		int rootHeight = root.getMeasuredHeight();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		int dyTop = anchorRect.top;

		xPos = ((screenWidth - rootWidth) / 2) + xOffset - anchor.getContext()
				   .getResources().getDimensionPixelOffset(R.dimen.userheader_chat_popuarrow_xpos);
		yPos = anchorRect.top - rootHeight + yOffset;

		// Only applies when the layout has a view with id content; its left margin is forced to
		// -15 px.
		View content = (View) root.findViewById(R.id.content);
		if (content != null) {
			((ViewGroup.MarginLayoutParams) content
					.getLayoutParams()).leftMargin = -15;
		}
		
		// not enough room above the anchor: show below it
		if (rootHeight > dyTop) {
			yPos = anchorRect.bottom + yOffset;
			// The animation is swapped to match the popup opening downward.
			window.setAnimationStyle(R.style.custom_pop_top);
		}
		showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Touch and focus are turned off first, so no further input reaches the window while it
	 * closes. Exceptions thrown by dismiss() are swallowed.
	 */
	public void dismiss() {
		window.setTouchable(false);
		window.setFocusable(false);
		window.update();
		
		if(window.isShowing()){
			try{
				window.dismiss();
			}catch(Exception e){
			}
		}
	}

	public boolean isShowing() {
		return window.isShowing();
	}
	
	protected Context getContext() {
		return anchor.getContext();
	}
	
	/**
	 * Despite the name, this is a width in pixels, and any value above 0 selects preWrapShow.
	 */
	public void setWidthWrap(int isWidthWrap){
		this.isWidthWrap = isWidthWrap;
	}
}
