/*
 * Each column passes its grid and background here. The constructor installs the selection listener
 * straight away, so every column gets its selection marking with no further call.
 */
package app.channels.grid;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.BaseCardPresenter;

/**
 * One column of the TV guide: its grid and the container behind it. The row the grid selects is
 * marked selected and the row it selected before is unmarked.
 */
public abstract class GridHelper {
    protected final VerticalGridView grid;
    protected final View background;

    protected GridHelper(VerticalGridView grid, View background) {
        this.grid = grid;
        this.background = background;
        grid.setOnChildViewHolderSelectedListener(new SelectionListener());
    }

    /**
     * Card presenters' holders keep their own selected state; any other holder's item view is
     * marked directly.
     */
    private static void setSelected(RecyclerView.ViewHolder holder, boolean selected) {
        if (holder instanceof BaseCardPresenter.CardViewHolder) {
            ((BaseCardPresenter.CardViewHolder) holder).setSelected(selected);
        } else {
            holder.itemView.setSelected(selected);
        }
    }

    /**
     * Static, so it holds no reference to the helper; it remembers only the holder it last marked.
     */
    private static class SelectionListener extends OnChildViewHolderSelectedListener {
        private RecyclerView.ViewHolder selected;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            // Selecting the same holder again changes nothing, and a null child only unmarks the
            // previous one.
            if (child == selected) {
                return;
            }
            if (selected != null) {
                setSelected(selected, false);
            }
            selected = child;
            if (child != null) {
                setSelected(child, true);
            }
        }
    }
}
