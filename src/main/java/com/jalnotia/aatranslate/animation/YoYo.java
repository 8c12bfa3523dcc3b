package com.jalnotia.aatranslate.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays a {@link Techniques} animation on a view: {@code YoYo.with(Techniques.FadeIn).duration(600).playOn(view)}.
 * A new animation on a view cancels the one still running on it, so quick fade out / fade in pairs
 * on the same view never fight. Main thread only.
 */
public final class YoYo {
    private static final long DEFAULT_DURATION = 1000;
    private static final Map<View, Animator> RUNNING = new WeakHashMap<>();

    private final Techniques technique;
    private long duration = DEFAULT_DURATION;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    /** Length of the animation in milliseconds, 1000 if not set. */
    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Starts the animation on the target and returns it. */
    public Animator playOn(final View target) {
        Animator previous = RUNNING.remove(target);
        if (previous != null) {
            previous.cancel();
        }
        if (technique.entrance) {
            target.setVisibility(View.VISIBLE);
        }
        final Animator animator = technique.create(target);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RUNNING.remove(target, animation);
            }
        });
        RUNNING.put(target, animator);
        animator.start();
        return animator;
    }
}
