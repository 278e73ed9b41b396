/*
 * Lays out and animates the categories column: it sizes the grid and its background from dimension
 * resources when built, switches the column between its full and faded widths on request, and
 * keeps one row marked selected as the grid's selection moves. The base constructor calls
 * updateVerticalGridView once. After that, fade collects a width animator and an alpha animator
 * into one AnimatorSet and starts it whenever the requested state differs from the current one.
 * The nested listener and BaseViewHolder share the selected flag on each row's view.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.grid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.utils.AnimatorUtils;
import com.zenrorio.tricoloronline.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class CategoriesGridDecorator extends GridDecorator {

    public static final String TAG = "CategoriesGridDecorator";
    /**
     * Tracks the state the last started animation moved to, so repeated fade calls with the same
     * value start nothing; it is false until the first fade(true).
     */
    private boolean categoriesIsFaded;

    public CategoriesGridDecorator(VerticalGridView verticalGridView,
                                   View background) {
        super(verticalGridView, background);
    }

    /**
     * Runs from the GridDecorator constructor, after initDimens and before this class's own field
     * initializers, so it may use only base fields; the width goes into the existing layout params
     * object rather than through setLayoutParams.
     */
    protected void updateVerticalGridView() {
        verticalGridView.getLayoutParams().width = categoryItemWidth;
        verticalGridView.setOnChildViewHolderSelectedListener(new OnCategoryViewHolderSelectedListener());
        ((ViewGroup) verticalGridView.getParent()).setClipToPadding(true);
        background.getLayoutParams().width = categoryBackgroundWidth;
    }

    public final void fade(boolean isFaded) {
        // Animations start only on a real change of state, while isFaded below is updated on every
        // call; unfading also clears isInitialPosition.
        if (categoriesIsFaded != isFaded) {
            App.getLogger().d(TAG, "fadeCategories");
            List<Animator> animators = new ArrayList<>();
            if (isFaded) {
                animators.add(AnimatorUtils.prepareWidthAnimator(verticalGridView, background, categoryItemWidthFade));
            } else {
                animators.add(AnimatorUtils.prepareWidthAnimator(verticalGridView, background, categoryItemWidth));
                isInitialPosition = false;
            }
            categoriesIsFaded = isFaded;
            // The alpha constants read as: background to 0.9 when fading or 1.0 when restoring,
            // and the selected row's container and name to 0.8 when fading or 1.0 when restoring.
            animators.add(prepareAlphaAnimator(verticalGridView, background, isFaded, 0.9f, 1.0f, 0.8f, 1.0f));
            AnimatorSet setByTime = AnimatorUtils.prepareAnimatorSetForAnimatorList(animators);
            setByTime.start();
        }
        this.isFaded = isFaded;

    }

    private ValueAnimator prepareAlphaAnimator(final VerticalGridView verticalGridView,
                                               final View background, final boolean isFaded, final float root, final float alphaToZero,final float primaryAlpha, final float secondaryAlpha) {
        // The start value is read from the grid's alpha but applied to the background, so with a
        // grid at alpha 1.0, fading moves the background from 1.0 to 0.9.
        float startAlpha = verticalGridView.getAlpha();
        float endAlpha = isFaded ? root : alphaToZero;
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        widthAnimator.addUpdateListener(animation -> {
            // Every attached child must hold views with ids item_container and name, because
            // findViewById returns null otherwise and the call fails; only the selected container
            // gets the fixed row alpha, set again on each frame.
            for (int i = 0; i < verticalGridView.getChildCount(); i++) {
                View item_container = verticalGridView.getChildAt(i).findViewById(R.id.item_container);
                if (item_container.isSelected()) {
                    if (isFaded) {
                        item_container.setAlpha(primaryAlpha);
                    } else {
                        item_container.setAlpha(secondaryAlpha);
                    }
                    verticalGridView.getChildAt(i).findViewById(R.id.name).setAlpha(isFaded ? primaryAlpha: secondaryAlpha);
                }
            }
            // This runs once per frame, so the background alpha changes even when the grid has
            // no children.
            background.setAlpha((Float) animation.getAnimatedValue());
        });
        return widthAnimator;
    }

    private class OnCategoryViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        /**
         * Holder marked selected by the last event; it is cleared before the next one is marked,
         * so at most one row carries the flag from this listener.
         */
        BaseViewHolder prevSelected;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position);
            if (prevSelected != null) {
                prevSelected.setSelected(false);
            }
            // Holders must be BaseViewHolder, or this throws ClassCastException. A null child
            // leaves nothing selected.
            prevSelected = (BaseViewHolder) child;
            if (prevSelected != null) {
                prevSelected.setSelected(true);
            }
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemContainer;

        protected BaseViewHolder(View itemView) {
            super(itemView);
            // Null when the item layout has no item_container view; the cast needs that view to be
            // a ViewGroup.
            itemContainer = (ViewGroup) itemView.findViewById(R.id.item_container);
        }

        public void setSelected(boolean selected) {
            if (itemView != null) {
                itemView.setSelected(selected);
            }
        }
    }
}
