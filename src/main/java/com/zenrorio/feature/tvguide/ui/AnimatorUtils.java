/*
 * Static helpers that build the animators the TV guide uses, without starting them. They cover
 * alpha animators for a drawable or for any object with an alpha property, a set that plays a list
 * together, and width animators that resize a VerticalGridView and its background. Callers start
 * or combine the returned animators themselves.
 */
package com.zenrorio.feature.tvguide.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.leanback.widget.VerticalGridView;

import java.util.List;

public class AnimatorUtils {

    public static final int DEFAULT_ALPHA = 255;

    private AnimatorUtils() {
    }

    /**
     * All animators in the list start together and share the set's 300 ms duration and
     * accelerate-decelerate easing, which replace their own.
     */
    public static AnimatorSet prepareAnimatorSetForAnimatorList(List<Animator> animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        return set;
    }

    public static ValueAnimator prepareViewAlphaAnimator(Drawable drawable, float percentage) {
        // The end value scales the 0–255 range by percentage, so 0.5 gives (int)(255 × 0.5) = 127.
        // The start value is the drawable's current alpha.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(drawable,
                PropertyValuesHolder.ofInt(View.ALPHA.getName(), drawable.getAlpha(), (int) (DEFAULT_ALPHA * percentage)));
        anim.setTarget(drawable);
        return anim;
    }

    public static ValueAnimator prepareViewAlphaAnimator(Object target, float percentage) {
        // With a single value, the animation runs from the property's current value to percentage,
        // so the value here is 0–1 rather than 0–255.
        return ObjectAnimator.ofFloat(target, View.ALPHA.getName(), percentage);
    }

    public static AnimatorSet prepareWidthAnimator(VerticalGridView view, View background, int firstStartingWidth, int secondStartingWidth) {

        // Both animators start from the grid's measured width, so the background animates from
        // that width too, not from its own.
        ValueAnimator anime = ValueAnimator.ofInt(view.getMeasuredWidth(), firstStartingWidth);
        ValueAnimator anime2 = ValueAnimator.ofInt(view.getMeasuredWidth(), secondStartingWidth);
        anime.addUpdateListener(valueAnimator -> {
            // Each update is posted to the view's queue, so the layout params change on the UI
            // thread.
            view.post(() -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
            });
        });

        anime2.addUpdateListener(valueAnimator -> {
            view.post(() -> {
                ViewGroup.LayoutParams layoutParams;
                layoutParams = background.getLayoutParams();
                layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
                background.requestLayout();
            });
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anime, anime2);
        return set;
    }

    public static ValueAnimator prepareWidthAnimator(VerticalGridView view, View background, int startingWidth) {
        ValueAnimator anime = ValueAnimator.ofInt(view.getMeasuredWidth(), startingWidth);
        anime.addUpdateListener(valueAnimator -> {
            view.post(() -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
                background.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                view.requestLayout();
            });
        });

        return anime;
    }
}
