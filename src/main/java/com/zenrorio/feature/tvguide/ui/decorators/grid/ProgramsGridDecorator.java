/*
 * Grid decorator for the programs column. setActiveState fades the background to 90% or full alpha
 * and, while the fade runs, hides the grid behind the progress view. When the fade ends, it
 * switches the ProgramAdapter mode, sets clipping on the grid's parent, restores the grid and runs
 * the caller's callback. Its selection listener moves the selected state between TvItemDecorator
 * holders.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.phoenix.App;
import com.zenrorio.feature.tvguide.ui.AnimatorUtils;
import com.zenrorio.feature.tvguide.ui.adapters.ProgramAdapter;
import com.zenrorio.feature.tvguide.ui.decorators.item.TvItemDecorator;

import java.util.ArrayList;
import java.util.List;

public class ProgramsGridDecorator extends GridDecorator {

    public static final String TAG = ProgramsGridDecorator.class.getSimpleName();
    /**
     * Last value given to setActiveState. The listener reads it only for logging.
     */
    private boolean isNotActive;

    /**
     * @param verticalGridView initialized verticalGridView
     * @param background background of grid
     */
    public ProgramsGridDecorator(VerticalGridView verticalGridView, View background, View progressView) {
        // setActiveState shows and hides progressView, so it must be non-null here.
        super(verticalGridView, background, progressView);
    }

    public void setActiveState(boolean isNotActive, Runnable setNotActiveMode) {
        this.isNotActive = isNotActive;
        List<Animator> backgroundAnimators = new ArrayList<>();
        // The background fades to 0.9 when inactive and back to 1.0 when active, over the set's
        // 300 ms.
        backgroundAnimators.add(AnimatorUtils.prepareViewAlphaAnimator(background, isNotActive ? 0.9f : 1.0f));


        AnimatorSet animatorSet = AnimatorUtils.prepareAnimatorSetForAnimatorList(backgroundAnimators);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The three posts run on the UI thread in the order they were queued. First the
                // adapter mode and parent clipping change, then the grid is revealed, then
                // setNotActiveMode runs.
                verticalGridView.post(() -> {
                    ProgramAdapter programAdapter = (ProgramAdapter) verticalGridView.getAdapter();
                    if (programAdapter != null) {
                        programAdapter.updateCurrentMode(isNotActive);
                    }
                    ((ViewGroup) verticalGridView.getParent()).setClipChildren(isNotActive);
                });
                verticalGridView.post(() -> {
                    progressView.setVisibility(View.INVISIBLE);
                    verticalGridView.setAlpha(1f);
                });
                verticalGridView.post(setNotActiveMode);
                // This line runs at once, before any of the posted tasks.
                progressView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The grid stays fully transparent for the whole fade, with the progress view
                // shown in its place.
                verticalGridView.setAlpha(0);
                progressView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void updateVerticalGridView() {
        verticalGridView.setOnChildViewHolderSelectedListener(new OnProgramViewHolderSelectedListener());
    }

    private class OnProgramViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        TvItemDecorator.BaseViewHolder lastViewHolder = null;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {

            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position + " is not active : " + isNotActive);

            // Selecting the same holder again, or getting a null child, is ignored, so the last
            // selected holder stays marked.
            if (lastViewHolder != child && child != null) {
                if (lastViewHolder != null) {
                    lastViewHolder.setSelected(false);
                }

                lastViewHolder = ((TvItemDecorator.BaseViewHolder) child);
                lastViewHolder.setSelected(true);
            }

        }
    }

}
