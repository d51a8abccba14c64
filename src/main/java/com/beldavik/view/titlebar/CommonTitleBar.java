/*
 * Builds a fixed-height title bar entirely in code. A RelativeLayout holds the back button on the
 * left, a right-hand row of text, button and custom frame, a title centred on the whole bar, and a
 * bottom line. onClick turns a click on a text or button child into an OnTitleBarListener call
 * with an action code and, for texts, the clicked text. The setters for the title and the right
 * text also make the whole bar visible, and the right text view shows or hides itself with its
 * text.
 */
package com.beldavik.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.view.UIsUtils;

/**
 * Title bar of the screens: a back button on the left, the title in the middle, a text action
 * (or a button, or any custom view) on the right and a thin line at the bottom. Clicks reach the
 * listener with an action code: 1 left text, 2 left button, 3 right text, 4 right button,
 * 9 centre title.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * These codes are passed as the action argument of onClicked; onClick sends 2, 3, 4 and 9.
     */
    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_CENTER_TEXT = 9;

    private ImageButton mLeftImageButton;
    private TextView mCenterTextView;
    private TextView mRightTextView;
    private ImageButton mRightImageButton;
    private FrameLayout mRightCustomLayout;
    private View mBottomLine;
    /**
     * While this is null, every click is dropped.
     */
    private OnTitleBarListener mListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // super has already applied any XML attributes by now, so a background set there survives
        // the check in initViews.
        initViews(context);
    }

    private void initViews(Context context) {
        // The 44 dp value is used for the side views, the title and onMeasure alike.
        int barHeight = UIsUtils.dipToPx(44);
        int sidePadding = UIsUtils.dipToPx(12);
        setMinimumHeight(barHeight);
        // Only a bar with no background from its attributes or style gets white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftImageButton = new ImageButton(context);
        mLeftImageButton.setId(View.generateViewId());
        mLeftImageButton.setBackgroundColor(Color.TRANSPARENT);
        mLeftImageButton.setImageResource(R.drawable.ic_back_black);
        mLeftImageButton.setPadding(sidePadding, 0, sidePadding, 0);
        mLeftImageButton.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImageButton, leftParams);

        // The text, button and custom frame share this container's 44 dp height and sit left to
        // right in that order; each is hidden unless used.
        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setId(View.generateViewId());
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        // Shown once it has a text, however its caller sets it (setRightTextView or getRightTextView().setText).
        mRightTextView = new TextView(context) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                // Empty or null text hides the view and any other text shows it, overriding an
                // earlier setTvRightVisible call.
                setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            }
        };
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightTextView.setTextColor(Color.parseColor("#FF333333"));
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setPadding(sidePadding, 0, sidePadding, 0);
        mRightTextView.setOnClickListener(this);
        rightLayout.addView(mRightTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRightImageButton = new ImageButton(context);
        mRightImageButton.setBackgroundColor(Color.TRANSPARENT);
        mRightImageButton.setPadding(sidePadding, 0, sidePadding, 0);
        mRightImageButton.setOnClickListener(this);
        // The right button starts hidden and has no image; setBtnRightVisible shows it.
        mRightImageButton.setVisibility(GONE);
        rightLayout.addView(mRightImageButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRightCustomLayout = new FrameLayout(context);
        mRightCustomLayout.setVisibility(GONE);
        rightLayout.addView(mRightCustomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCenterTextView = new TextView(context);
        mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mCenterTextView.setTextColor(Color.parseColor("#FF000000"));
        // Fake bold thickens the strokes through the paint instead of switching to a bold
        // typeface.
        mCenterTextView.getPaint().setFakeBoldText(true);
        mCenterTextView.setSingleLine(true);
        mCenterTextView.setEllipsize(TextUtils.TruncateAt.END);
        mCenterTextView.setGravity(Gravity.CENTER);
        mCenterTextView.setCompoundDrawablePadding(UIsUtils.dipToPx(4));
        mCenterTextView.setOnClickListener(this);
        // Caps the title width so it leaves room for the side views; for example, on a 1080 px
        // wide screen where dipToPx(140) gives 420 px, the cap is 660 px, and a longer title ends
        // in an ellipsis.
        mCenterTextView.setMaxWidth(UIsUtils.getScreenWidth() - UIsUtils.dipToPx(140));
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        // The title is centred on the whole bar, not between the side views, so it stays in the
        // middle whatever their widths.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterTextView, centerParams);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
        // Math.max keeps the line at least 1 px tall where half a dp would round down to 0.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, UIsUtils.dipToPx(0.5f)));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLine, lineParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content bar is given the standard height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // AT_MOST and UNSPECIFIED both become an exact 44 dp, so a larger space offered by the
            // parent is ignored; only an exact height from the parent is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(UIsUtils.dipToPx(44), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Views placed in the custom right frame are not wired to this method and keep their own
        // listeners.
        if (mListener == null) {
            return;
        }
        if (v == mLeftImageButton) {
            mListener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == mRightTextView) {
            // Text clicks pass the current text as extra; button clicks pass null.
            mListener.onClicked(v, ACTION_RIGHT_TEXT, mRightTextView.getText().toString());
        } else if (v == mRightImageButton) {
            mListener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == mCenterTextView) {
            mListener.onClicked(v, ACTION_CENTER_TEXT, mCenterTextView.getText().toString());
        }
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setCenterTextView(String text) {
        setVisibility(VISIBLE); // the bar shows once a screen gives it its title
        mCenterTextView.setText(text);
        // Clears compound drawables so an arrow left by setCenterTextAndRightDrawableView does not
        // stay next to a plain title.
        mCenterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Title with a drawable after it (e.g. a drop-down arrow); selected marks the open state.
     */
    public void setCenterTextAndRightDrawableView(String text, Drawable drawable, boolean selected) {
        setVisibility(VISIBLE);
        mCenterTextView.setText(text);
        mCenterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // A state-list drawable can show a different image while the title is selected.
        mCenterTextView.setSelected(selected);
    }

    /**
     * Text of the title.
     */
    public String getCenterTextView() {
        // Returns an empty string when no title has been set.
        return mCenterTextView.getText().toString();
    }

    public void setRightTextView(String text) {
        setVisibility(VISIBLE); // a right text shows the bar too (a preview with no title has its back and its action)
        // This goes through the overridden setText, so the view's visibility follows the text.
        mRightTextView.setText(text);
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public void setRightTextViewColor(int color) {
        mRightTextView.setTextColor(color);
    }

    public void setRightBold() {
        mRightTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTvRightVisible(int visibility) {
        // The visibility set here lasts only until the next setText, which sets it again from the
        // text.
        mRightTextView.setVisibility(visibility);
    }

    public void setBtnRightVisible(int visibility) {
        mRightImageButton.setVisibility(visibility);
    }

    /**
     * Replaces the right text and button by the given view.
     */
    public void setRightView(View view) {
        // Any earlier custom view is removed first, so at most one is held; passing null only
        // clears the frame.
        mRightCustomLayout.removeAllViews();
        if (view == null) {
            mRightCustomLayout.setVisibility(GONE);
            return;
        }
        // The text and button are hidden here, but a later setRightTextView with non-empty text
        // shows the text again beside the custom view.
        mRightTextView.setVisibility(GONE);
        mRightImageButton.setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mRightCustomLayout.addView(view, params);
        mRightCustomLayout.setVisibility(VISIBLE);
    }

    public ImageButton getLeftImageButton() {
        return mLeftImageButton;
    }

    public void setLeftImageResource(int resId) {
        // Replaces the default ic_back_black icon; clicks still report action 2.
        mLeftImageButton.setImageResource(resId);
    }

    public View getButtomLine() {
        return mBottomLine;
    }

    public void hideBottomLine() {
        // Nothing in this class shows the line again; getButtomLine gives access to it.
        mBottomLine.setVisibility(GONE);
    }

    public interface OnTitleBarListener {
        /**
         * @param action 1 left text, 2 left button, 3 right text, 4 right button, 9 centre title
         * @param extra  the clicked text, when a text was clicked
         */
        void onClicked(View v, int action, String extra);
    }
}
