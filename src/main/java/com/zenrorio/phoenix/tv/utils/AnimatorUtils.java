/*
 * Static builders for Android property animators. Alpha animators cover both drawables and views.
 * Width animators resize a leanback grid and a companion view. A final helper groups animators to
 * run together. Width changes are posted to the view's message queue on each frame instead of
 * being applied inside the update callback.
 */
package com.zenrorio.phoenix.tv.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

public class AnimatorUtils {
    public static final String TAG = AnimatorUtils.class.getSimpleName();
    public static final int DEFAULT_ALPHA = 255;

    @SuppressLint("NewApi")
    public static ValueAnimator prepareViewAlphaAnimator(Drawable target, float value) {
        // Drawable alpha is an int from 0 to 255, so the float fraction is scaled. For example,
        // 0.5 becomes (int) 127.5 = 127. The animation starts from the drawable's current alpha.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofInt(View.ALPHA.getName(), target.getAlpha(), (int) (value * DEFAULT_ALPHA));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, alpha);
        animator.setTarget(target);
        return animator;
    }

    /**
     * With a single value, ObjectAnimator reads the start value from the target's alpha getter, so
     * the target must expose getAlpha and setAlpha for floats.
     */
    public static ValueAnimator prepareViewAlphaAnimator(Object view, float value) {
        ValueAnimator alpha = ObjectAnimator.ofFloat(view,
                View.ALPHA.getName() ,
                value);
        return alpha;

    }

    @NonNull
    public static AnimatorSet prepareAnimatorSetForAnimatorList(java.util.List<Animator> animators){
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(animators);
        // Setting the interpolator and the 300 ms duration on the set overrides these values on
        // every child animator.
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300L);
        return animation;
    }

    public static ValueAnimator prepareWidthAnimator(VerticalGridView target,
                                                     View twin, int width) {
        // Animates from the grid's current measured width. The animated value is read when the
        // posted runnable runs, not at the frame that posted it, so it may already hold a later
        // value. Both views get the same width, but requestLayout is called only on target.
        ValueAnimator animation = ValueAnimator.ofInt(target.getMeasuredWidth(), width);
        animation.addUpdateListener((valueAnimator) -> {
            target.post(()-> {
                target.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                twin.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                target.requestLayout();
            });
        });
        return animation;
    }

    public static AnimatorSet prepareWidthAnimator(VerticalGridView views,
                                                           View targetView,
                                                     int targetViewStartWidth,
                                                     int targetViewEndWidth) {

        // Both animators start from the grid's measured width. The first moves the grid toward
        // targetViewStartWidth, and the second moves targetView toward targetViewEndWidth.
        ValueAnimator animationOpen = ValueAnimator.ofInt(views.getMeasuredWidth(),
                targetViewStartWidth);
        ValueAnimator animationClose = ValueAnimator.ofInt(views.getMeasuredWidth(),
                targetViewEndWidth);

        animationOpen.addUpdateListener((valueAnimator) -> {
            views.post(()-> {
                views.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
            });
        });
        // Only this listener calls requestLayout, and it does so on targetView.
        animationClose.addUpdateListener((valueAnimator) -> {
            views.post(()-> {
                targetView.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                targetView.requestLayout();
            });
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animationOpen,animationClose);
        return  animatorSet;
    }
}
