/*
 * Builds an animator that moves a view's translation during a transition, and hands the reached
 * position from a cancelled animation to the next one through a view tag. The factory applies the
 * start translation at once and returns null when nothing would move; otherwise it attaches one
 * listener to both the transition and the animator. On cancel, the listener writes the view's
 * current position to the tag, and the next call reads it to start from there. On pause and at
 * transition end, the listener shows the translation the view had before the call.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

abstract class TranslationAnimator {
    /**
     * Creates an animator that moves the view's translation from the start values to the end
     * values. A position saved on the start view by a cancelled animation overrides the start
     * translation. Returns null when the start and end translations are equal.
     */
    static Animator createTranslationAnimator(View view, TransitionValues startValues, int startX,
                                              int startY, float startTranslationX, float startTranslationY, float endTranslationX,
                                              float endTranslationY, TimeInterpolator interpolator, Transition transitionImpl) {

        // Captured before the start translation is written below; this is the translation the
        // listener restores on pause and at transition end.
        float terminalX = view.getTranslationX();
        float terminalY = view.getTranslationY();
        int[] savedPosition = (int[]) startValues.view.getTag(androidx.transition.R.id.transition_position);

        if (savedPosition != null) {
            // A cancelled earlier animation left its reached position in the tag; converting that
            // position back gives a start translation that resumes from it. For example, saved
            // 120, startX 100 and terminalX 5 give 120 - 100 + 5 = 25.
            startTranslationX = savedPosition[0] - startX + terminalX;
            startTranslationY = savedPosition[1] - startY + terminalY;
        }

        // Start position of the view with the start translation applied.
        int startPosX = startX + Math.round(startTranslationX - terminalX);
        int startPosY = startY + Math.round(startTranslationY - terminalY);
        // The start translation is applied before the equality check, so the view already shows it
        // even when null is returned.
        view.setTranslationX(startTranslationX);
        view.setTranslationY(startTranslationY);
        // Exact float equality; a null result means there is nothing to animate and the caller
        // gets no animator to run.
        if (startTranslationX == endTranslationX && startTranslationY == endTranslationY) {
            return null;
        }

        Animator animator =
                ObjectAnimator.ofPropertyValuesHolder(
                        view,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startTranslationX, endTranslationX),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startTranslationY, endTranslationY));

        TranslationListener listener =
                new TranslationListener(
                        view, startValues.view, startPosX, startPosY, terminalX, terminalY);
        // One listener serves both: its transition callback restores the terminal translation, and
        // its animator callbacks save the position on cancel and swap translations on pause.
        transitionImpl.addListener(listener);
        animator.addListener(listener);
        animator.addPauseListener(listener);
        animator.setInterpolator(interpolator);
        return animator;
    }

    private static class TranslationListener extends AnimatorListenerAdapter
        implements Transition.TransitionListener {
        private final View view;
        private final View target;
        private final int offsetX;
        private final int offsetY;
        private final float endX;
        private final float endY;
        private float pausedX;
        private float pausedY;
        private int[] savedPosition;


        TranslationListener(
                View view, View target, int startX, int startY, float terminalX, float terminalY) {
            this.view = view;
            this.target = target;
            // The view already carries the start translation here, so subtracting it leaves an
            // offset that turns any later translation back into a position. With startPosX 120 and
            // translation 25 the offset is 95, so a translation of 15 at cancel saves 110.
            this.offsetX = startX - Math.round(view.getTranslationX());
            this.offsetY = startY - Math.round(view.getTranslationY());
            this.endX = terminalX;
            this.endY = terminalY;
            // Take over a position saved on the target by a cancelled animation and clear the tag.
            savedPosition = (int[]) target.getTag(androidx.transition.R.id.transition_position);
            if (savedPosition != null) {
                // Cleared so the same saved position is not used twice; the array itself is kept
                // and reused if this animation is cancelled.
                target.setTag(androidx.transition.R.id.transition_position, null);
            }
        }

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            view.setTranslationX(endX);
            view.setTranslationY(endY);
            // The listener removes itself so that later runs of the same transition do not reset
            // this view again.
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (savedPosition == null) {
                savedPosition = new int[2];
            }
            // Written to the target's tag, which is the same tag the factory reads from the start
            // view, so the next animation starts where this one stopped.
            savedPosition[0] = Math.round(offsetX + view.getTranslationX());
            savedPosition[1] = Math.round(offsetY + view.getTranslationY());
            target.setTag(androidx.transition.R.id.transition_position, savedPosition);
        }

        @Override
        public void onAnimationPause(Animator animation) {
            // Saves the in-progress translation and shows the terminal one while paused; resume
            // puts the saved values back.
            pausedX = view.getTranslationX();
            pausedY = view.getTranslationY();
            view.setTranslationX(endX);
            view.setTranslationY(endY);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            view.setTranslationX(pausedX);
            view.setTranslationY(pausedY);
        }
    }
}
