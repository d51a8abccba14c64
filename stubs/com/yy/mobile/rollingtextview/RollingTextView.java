// Stand-in for RollingTextView (com.yy.mobile.rollingtextview), not served by Maven Central: only the members the app calls.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Text whose characters roll from the old text to the new one, each column through the
 * characters its strategy picks from the registered char orders. Text is right-aligned by column.
 */
public class RollingTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CharSequence> charOrders = new ArrayList<>();
    private final List<List<Character>> columns = new ArrayList<>();
    private CharOrderStrategy strategy = Strategy.NormalAnimation();
    private long duration = 750L;
    private CharSequence text = "";
    private float progress = 1f;
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    /**
     * Only textSize and textColor are read from XML here; the library also reads attributes such
     * as android:text and android:gravity, which this stub ignores.
     */
    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted by attribute id, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, 0xFF000000));
        a.recycle();
    }

    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    /** Registers an ordered run of characters (e.g. "0123456789") that columns roll through. */
    public void addCharOrder(CharSequence orderList) {
        charOrders.add(orderList);
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        this.strategy = strategy;
    }

    public void setText(CharSequence newText, boolean animate) {
        CharSequence old = text;
        text = newText == null ? "" : newText;
        columns.clear();
        int count = Math.max(old.length(), text.length());
        for (int i = 0; i < count; i++) {
            char from = charAt(old, i - (count - old.length()));
            char to = charAt(text, i - (count - text.length()));
            columns.add(strategy.findCharOrder(from, to, charOrders));
        }
        if (animator != null) {
            animator.cancel();
        }
        progress = 1f;
        if (animate && duration > 0) {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            animator.addUpdateListener(va -> {
                progress = (Float) va.getAnimatedValue();
                invalidate();
            });
            progress = 0f;
            animator.start();
        }
        requestLayout();
        invalidate();
    }

    private static char charAt(CharSequence s, int index) {
        return index >= 0 && index < s.length() ? s.charAt(index) : 0;
    }

    private float width(char c) {
        return c == 0 ? 0 : paint.measureText(String.valueOf(c));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(paint.measureText(text.toString())) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float baseline = getPaddingTop() - fm.ascent;
        float sign = strategy.getDirection() == Direction.SCROLL_UP ? -1f : 1f;
        // Columns are always drawn from the left padding, so gravity has no effect in this stub,
        // unlike the library, which places the text by its gravity.
        float x = getPaddingLeft();
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        for (List<Character> path : columns) {
            float pos = progress * (path.size() - 1);
            int index = Math.min((int) pos, path.size() - 1);
            float frac = pos - index;
            char current = path.get(index);
            char next = index + 1 < path.size() ? path.get(index + 1) : current;
            if (current != 0) {
                canvas.drawText(String.valueOf(current), x, baseline + sign * frac * lineHeight, paint);
            }
            if (next != 0 && frac > 0) {
                canvas.drawText(String.valueOf(next), x, baseline - sign * (1 - frac) * lineHeight, paint);
            }
            x += width(current) + (width(next) - width(current)) * frac;
        }
        canvas.restore();
    }
}
