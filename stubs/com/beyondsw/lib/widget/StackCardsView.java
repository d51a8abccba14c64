// Stand-in for StackCardsView (com.beyondsw.lib.widget), not served by Maven Central: only the members the app calls.
package com.beyondsw.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of up to three cards from the adapter (position 0 on top, the others smaller and lower).
 * The top card can be dragged in its swipe directions; released past a third of the width (or
 * flung, when fast dismiss is allowed) in a dismiss direction it flies off and the listeners get
 * onCardDismiss(direction). The adapter then removes the item.
 */
public class StackCardsView extends FrameLayout {
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 1 << 1;
    public static final int SWIPE_UP = 1 << 2;
    public static final int SWIPE_DOWN = 1 << 3;
    private static final int MAX_VISIBLE = 3;

    private final List<View> cards = new ArrayList<>();
    private final List<OnCardSwipedListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFling;
    private Adapter adapter;
    private int itemWidth = LayoutParams.MATCH_PARENT;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean dismissing;
    private VelocityTracker velocityTracker;

    public interface OnCardSwipedListener {
        void onCardDismiss(int direction);

        /** progress: 0 at rest, 1 at the dismiss distance (may exceed 1). */
        void onCardScrolled(View view, float progress, int direction);
    }

    public abstract static class Adapter {
        private StackCardsView host;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /** Directions (SWIPE_* bits) the card at this position may be dragged in. */
        public abstract int getSwipeDirection(int position);

        /** Directions (SWIPE_* bits) in which a release dismisses the card. */
        public abstract int getDismissDirection(int position);

        public abstract boolean isFastDismissAllowed(int position);

        public abstract int getMaxRotation(int position);

        public final void notifyDataSetChanged() {
            if (host != null) {
                host.refresh();
            }
        }

        public final void notifyItemRemoved(int position) {
            if (host != null) {
                host.itemRemoved(position);
            }
        }
    }

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity() * 8;
        setClipChildren(false);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.host = null;
        }
        adapter = newAdapter;
        cards.clear();
        if (adapter != null) {
            adapter.host = this;
        }
        refresh();
    }

    public void setItemWidth(int width) {
        itemWidth = width;
        refresh();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener listener) {
        listeners.add(listener);
    }

    /** The card views on screen, top card first. */
    public List<View> getViewList() {
        return cards;
    }

    private void itemRemoved(int position) {
        if (position < cards.size()) {
            cards.remove(position);
        }
        refresh();
    }

    private void refresh() {
        dismissing = false;
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_VISIBLE);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View convert = i < cards.size() ? cards.get(i) : null;
            views.add(adapter.getView(i, convert, this));
        }
        cards.clear();
        cards.addAll(views);
        removeAllViews();
        for (int i = count - 1; i >= 0; i--) {
            View card = cards.get(i);
            if (card.getParent() instanceof ViewGroup) {
                ((ViewGroup) card.getParent()).removeView(card);
            }
            addView(card, new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            rest(card, i, 0f);
        }
    }

    /** Places a card at depth i, moved progress (0..1) of the way towards depth i - 1. */
    private void rest(View card, int depth, float progress) {
        float d = Math.max(0f, depth - Math.min(progress, 1f));
        card.setScaleX(1f - 0.05f * d);
        card.setScaleY(1f - 0.05f * d);
        card.setTranslationY(d * 10 * getResources().getDisplayMetrics().density);
        if (depth > 0 || progress == 0f) {
            card.setTranslationX(0f);
            card.setRotation(0f);
        }
    }

    private int swipeDirection() {
        return adapter.getSwipeDirection(0);
    }

    private int directionOf(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
        }
        return dy < 0 ? SWIPE_UP : SWIPE_DOWN;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (cards.isEmpty() || dismissing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.hypot(dx, dy) > touchSlop && (swipeDirection() & directionOf(dx, dy)) != 0) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (cards.isEmpty() || dismissing) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        View top = cards.get(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int allowed = swipeDirection();
                top.setTranslationX((allowed & (SWIPE_LEFT | SWIPE_RIGHT)) != 0 ? dx : 0f);
                top.setTranslationY((allowed & (SWIPE_UP | SWIPE_DOWN)) != 0 ? dy : 0f);
                top.setRotation(adapter.getMaxRotation(0) * Math.max(-1f, Math.min(1f, dx / Math.max(getWidth(), 1))));
                float progress = (float) Math.hypot(top.getTranslationX(), top.getTranslationY()) / dismissDistance();
                for (int i = 1; i < cards.size(); i++) {
                    rest(cards.get(i), i, progress);
                }
                for (OnCardSwipedListener l : new ArrayList<>(listeners)) {
                    l.onCardScrolled(top, progress, directionOf(dx, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float speed = (float) Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int direction = directionOf(top.getTranslationX(), top.getTranslationY());
                float distance = (float) Math.hypot(top.getTranslationX(), top.getTranslationY());
                boolean far = distance >= dismissDistance()
                        || adapter.isFastDismissAllowed(0) && speed > minFling && distance > touchSlop;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && far
                        && (adapter.getDismissDirection(0) & direction) != 0) {
                    dismiss(top, direction);
                } else {
                    top.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(200).start();
                    for (int i = 1; i < cards.size(); i++) {
                        rest(cards.get(i), i, 0f);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private float dismissDistance() {
        return Math.max(getWidth(), 1) / 3f;
    }

    private void dismiss(View top, final int direction) {
        dismissing = true;
        float out = Math.max(getWidth(), getHeight()) * 1.5f;
        float x = direction == SWIPE_LEFT ? -out : direction == SWIPE_RIGHT ? out : top.getTranslationX();
        float y = direction == SWIPE_UP ? -out : direction == SWIPE_DOWN ? out : top.getTranslationY();
        top.animate().translationX(x).translationY(y).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                top.animate().setListener(null);
                dismissing = false;
                for (OnCardSwipedListener l : new ArrayList<>(listeners)) {
                    l.onCardDismiss(direction);
                }
            }
        }).start();
    }
}
