/*
 * A vertical grid for the search results whose focus search keeps a directional move inside the
 * grid only when the candidate view has the same id as the focused view. Any other candidate is
 * dropped, and the search is run again from the grid as a whole.
 */
package com.zenrorio.phoenix.tv.view.search;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.View;

public class SearchPageVerticalGridView extends VerticalGridView {

    private boolean isCanJumpToFirst = true;
    private boolean canScrollToEdge;
    private int prevAction;

    public SearchPageVerticalGridView(Context context) {
        this(context, null);
    }

    public SearchPageVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPageVerticalGridView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Plain delegation; the override below uses this grid-level search.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public View focusSearch(int direction) {

        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {

        View view = super.focusSearch(focused, direction);

        // A result with a different id is replaced by the grid-level focus search
        if(view != null && view.getId() != focused.getId()){
            // View.focusSearch(int) asks the parent to search from this grid, so the next target
            // is found as if the grid, not its inner child, held focus.
            return focusSearch(direction);
        } else {
            return view;
        }

    }
}
