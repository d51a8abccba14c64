// Stand-in for EasyFloat 2.x (com.lzf.easyfloat), not served by Maven Central: only the members the app calls.
package com.lzf.easyfloat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Floating views inside one activity: the layout is added on top of the activity content, tagged
 * with its float tag, and removed again by dismiss(activity, tag).
 */
public class EasyFloat {
    private static final String DEFAULT_TAG = "default";
    /** The builder of each float on screen, for its exit animation. */
    private static final Map<View, Builder> SHOWN = new WeakHashMap<>();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the float with this tag (after its exit animation). */
    public static void dismiss(Activity activity, String tag) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content == null ? null : content.findViewWithTag(tag == null ? DEFAULT_TAG : tag);
        if (view == null || view.getParent() != content) {
            return;
        }
        Builder builder = SHOWN.remove(view);
        Animator exit = builder == null || builder.animator == null ? null
                : builder.animator.exitAnim(view, content, builder.sidePattern);
        if (exit == null) {
            content.removeView(view);
            return;
        }
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(view);
            }
        });
        exit.start();
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        private boolean dragEnable = true;
        private String tag;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private boolean widthMatch;
        private boolean heightMatch;
        private OnFloatAnimator animator;
        private int gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        private int offsetX;
        private int offsetY;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder setAnimator(OnFloatAnimator animator) {
            this.animator = animator;
            return this;
        }

        /** Gravity within the activity content, then shifted by offsetX/offsetY px. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public void show() {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            String floatTag = tag == null ? DEFAULT_TAG : tag;
            if (content == null || content.findViewWithTag(floatTag) != null) {
                return;
            }
            View view = LayoutInflater.from(activity).inflate(layoutId, content, false);
            view.setTag(floatTag);
            SHOWN.put(view, this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    gravity);
            lp.leftMargin = offsetX;
            lp.topMargin = offsetY;
            content.addView(view, lp);
            // Dragging here only shifts the view's translation by the finger's raw movement and
            // never moves the float to a side; in EasyFloat, LEFT, RIGHT, TOP and BOTTOM make the
            // float stick to that edge, while in this stub sidePattern only picks the direction of
            // the enter and exit slides.
            if (dragEnable) {
                view.setOnTouchListener(new DragListener());
            }
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            if (animator != null) {
                view.post(() -> {
                    Animator enter = animator.enterAnim(view, content, sidePattern);
                    if (enter != null) {
                        enter.start();
                    }
                });
            }
        }
    }

    private static class DragListener implements View.OnTouchListener {
        private float lastX;
        private float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = event.getRawX();
                lastY = event.getRawY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
            }
            return false;
        }
    }
}
