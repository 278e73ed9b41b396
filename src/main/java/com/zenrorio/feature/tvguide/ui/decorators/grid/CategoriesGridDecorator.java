/*
 * Grid decorator for the categories column. It clips the grid's children to its bounds and
 * padding, and it installs a listener that keeps at most one item marked selected. Each selection
 * clears the selected state of the previous holder and sets it on the new one.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.phoenix.App;
import com.zenrorio.R;

public class CategoriesGridDecorator extends GridDecorator {

    private static final String TAG = CategoriesGridDecorator.class.getSimpleName();

    public CategoriesGridDecorator(VerticalGridView verticalGridView, View background) {
        super(verticalGridView, background);
    }

    @Override
    protected void updateVerticalGridView() {
        verticalGridView.setClipChildren(true);
        verticalGridView.setClipToPadding(true);
        verticalGridView.setOnChildViewHolderSelectedListener(new OnCategoryViewHolderSelectedListener());
    }

    /**
     * Holder that category adapters must extend, since the listener casts every selected child to
     * it.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        ViewGroup itemContainer;

        protected BaseViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_container);
        }

        /**
         * Sets the item view's selected state, which state-aware drawables and children react to.
         */
        void setSelected(boolean isSelected) {
            itemView.setSelected(isSelected);
        }

    }

    private class OnCategoryViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        BaseViewHolder prevSelected;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position);

            if (prevSelected != null) {
                prevSelected.setSelected(false);
            }

            // A null child leaves prevSelected null, so the next selection has nothing to clear.
            prevSelected = ((BaseViewHolder) child);
            if (prevSelected != null) {
                prevSelected.setSelected(true);
            }
        }
    }

}
