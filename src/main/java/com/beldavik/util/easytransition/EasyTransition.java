package com.beldavik.util.easytransition;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Shared-element style transition between two activities: the target screen's views start at the
 * place and size the source views had and move to their own place.
 */
public class EasyTransition {

    static final String EXTRA_ATTRS = "easy_transition_view_attrs";

    private EasyTransition() {
    }

    /**
     * Records where the source views are and starts the activity without the window animation.
     */
    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        options.update();
        intent.putParcelableArrayListExtra(EXTRA_ATTRS, options.getAttrs());
        Activity activity = options.getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Runs the enter animation of the started activity (call after setContentView). The listener
     * hears the end of the animation; when there is nothing to animate it still hears an end.
     */
    public static void enter(final Activity activity, final long duration, final TimeInterpolator interpolator,
                             final Animator.AnimatorListener listener) {
        ArrayList<EasyTransitionOptions.ViewAttrs> attrs =
                activity.getIntent().getParcelableArrayListExtra(EXTRA_ATTRS);
        final ArrayList<EasyTransitionOptions.ViewAttrs> targets = new ArrayList<>();
        if (attrs != null) {
            for (EasyTransitionOptions.ViewAttrs attr : attrs) {
                if (activity.findViewById(attr.id) != null) {
                    targets.add(attr);
                }
            }
        }
        if (targets.isEmpty()) {
            ValueAnimator nothing = ValueAnimator.ofFloat(0f, 1f).setDuration(0);
            if (listener != null) {
                nothing.addListener(listener);
            }
            nothing.start();
            return;
        }
        final View first = activity.findViewById(targets.get(0).id);
        first.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                first.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < targets.size(); i++) {
                    EasyTransitionOptions.ViewAttrs attr = targets.get(i);
                    View view = activity.findViewById(attr.id);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    view.setPivotX(0);
                    view.setPivotY(0);
                    view.setScaleX(view.getWidth() == 0 ? 1f : attr.width / view.getWidth());
                    view.setScaleY(view.getHeight() == 0 ? 1f : attr.height / view.getHeight());
                    view.setTranslationX(attr.startX - location[0]);
                    view.setTranslationY(attr.startY - location[1]);
                    android.view.ViewPropertyAnimator animator = view.animate()
                            .scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                            .setDuration(duration).setInterpolator(interpolator);
                    // Only the first view reports, so the listener hears one end.
                    animator.setListener(i == 0 ? listener : null);
                    animator.start();
                }
                return true;
            }
        });
    }
}
