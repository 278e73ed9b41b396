/*
 * Controls the programs column: it switches the grid and background between a not-active width and
 * an active width that includes the action button container. It fades the column by hiding it and
 * keeps one row selected as the selection moves. The base constructor calls
 * updateVerticalGridView, which starts the switch to the not-active state at once. During each
 * switch the grid is hidden behind progressView until the animation ends, and then the
 * ProgramAdapter is told the new mode.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.grid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.utils.AnimatorUtils;
import com.zenrorio.phoenix.tv.view.tv.adapters.ProgramAdapter;
import com.zenrorio.phoenix.tv.view.tv.decorators.item.TvItemDecorator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class ProgramsGridDecorator extends GridDecorator {

    public static final String TAG = "ProgramsGridDecorator";
    /**
     * true means not active. It is first set by setActiveState during the base constructor and,
     * having no initializer, keeps that value.
     */
    private boolean isNotActive;
    private boolean programsIsFaded;

    public ProgramsGridDecorator(VerticalGridView verticalGridView, View background, View progressView) {
        super(verticalGridView, background, progressView);
    }

    protected void updateVerticalGridView() {
        verticalGridView.setClipChildren(false);
        // The argument true selects the not-active state.
        setActiveState(true);

        verticalGridView.setOnChildViewHolderSelectedListener(new OnProgramViewHolderSelectedListener());
    }

    public void setActiveState(boolean isNotActive) {
        this.isNotActive = isNotActive;

        List<Animator> animators = new ArrayList<>();
        // Active width is the item width plus the button margin and container width; with 400, 16
        // and 80 that is 496, while the background gets programBackgroundWidthActive. Not active
        // uses programBackgroundWidthNotActive for both.
        animators.add(AnimatorUtils.prepareWidthAnimator(verticalGridView, background,
                isNotActive ? programBackgroundWidthNotActive : programItemWidthActive + programBtnContainerMargin + programBtnContainerWidth,
                isNotActive ? programBackgroundWidthNotActive : programBackgroundWidthActive));
        animators.add(AnimatorUtils.prepareViewAlphaAnimator(background, isNotActive ? 0.9f : 1.0f));
        AnimatorSet animatorSet = AnimatorUtils.prepareAnimatorSetForAnimatorList(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                verticalGridView.setAlpha(0.0f);
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The mode update is posted before the step that shows the grid, so the adapter
                // switches while the grid is still invisible; the parent clips its children only
                // in the not-active state.
                verticalGridView.post(() -> {
                    ProgramAdapter adapter = (ProgramAdapter) verticalGridView.getAdapter();
                    if (adapter != null) {
                        adapter.updateCurrentMode(isNotActive);
                    }
                    ((ViewGroup) verticalGridView.getParent()).setClipChildren(isNotActive);
                });
                // A cancelled AnimatorSet still calls onAnimationEnd, so the grid and progress
                // view are restored even then.
                verticalGridView.post(() -> {
                    verticalGridView.setAlpha(1.0f);
                    progressView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void fade(boolean isFaded) {
        if (programsIsFaded != isFaded) {
            if (isFaded) {
                App.getLogger().d(TAG, "fadePrograms: ");
                // INVISIBLE keeps the column's layout space, and no animation runs here.
                verticalGridView.setVisibility(View.INVISIBLE);
                background.setVisibility(View.INVISIBLE);
            } else {
                verticalGridView.setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
            }
            programsIsFaded = isFaded;
        }
        this.isFaded = isFaded;
    }

    public boolean isNotActive() {
        return isNotActive;
    }

    private class OnProgramViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        TvItemDecorator.BaseViewHolder lastViewHolder = null;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                              int position, int subposition) {
            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position + " is not active : " + isNotActive);
            // A null child or a repeat of the same holder leaves the current selection in place,
            // unlike the category and channel listeners.
            if (lastViewHolder != child && child != null) {
                if (lastViewHolder != null) {
                    lastViewHolder.setSelected(false);
                }
                lastViewHolder = (TvItemDecorator.BaseViewHolder) child;
                lastViewHolder.setSelected(true);
            }
            // Runs on every callback with the active-state right edge, whichever state the column
            // is in.
            updateClipBounds(position, verticalGridView, programItemWidthActive + programBtnContainerMargin + programBtnContainerWidth);
        }
    }
}
