package com.jalnotia.aatranslate.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * The view animations {@link YoYo} can play. Entrance techniques make the view VISIBLE before they
 * start; exit techniques leave the visibility alone and end with the view transparent.
 */
public enum Techniques {
    FadeIn(true) {
        @Override
        Animator create(View target) {
            target.setAlpha(0f);
            return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
        }
    },
    FadeOut(false) {
        @Override
        Animator create(View target) {
            return ObjectAnimator.ofFloat(target, View.ALPHA, target.getAlpha(), 0f);
        }
    },
    /** One full clockwise turn around the view's centre. */
    Rotate(false) {
        @Override
        Animator create(View target) {
            Animator animator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f);
            animator.setInterpolator(new LinearInterpolator());
            return animator;
        }
    },
    /** Rises from the bottom of its window while fading in. */
    SlideInUp(true) {
        @Override
        Animator create(View target) {
            float distance = slideDistance(target);
            target.setTranslationY(distance);
            target.setAlpha(0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, distance, 0f),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f));
            set.setInterpolator(new DecelerateInterpolator());
            return set;
        }
    },
    /** Drops towards the bottom of its window while fading out. */
    SlideOutDown(false) {
        @Override
        Animator create(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), slideDistance(target)),
                    ObjectAnimator.ofFloat(target, View.ALPHA, target.getAlpha(), 0f));
            set.setInterpolator(new AccelerateInterpolator());
            return set;
        }
    };

    final boolean entrance;

    Techniques(boolean entrance) {
        this.entrance = entrance;
    }

    /** Builds the animator for the target and puts the target in its start state. */
    abstract Animator create(View target);

    /**
     * Height of the view's window, so a slide covers the whole way from or to its bottom edge; a
     * view not laid out yet (for example one just made visible) falls back to the screen height.
     */
    private static float slideDistance(View target) {
        int height = target.getRootView().getHeight();
        if (height <= 0) {
            height = target.getResources().getDisplayMetrics().heightPixels;
        }
        return Math.max(height, target.getHeight());
    }
}
