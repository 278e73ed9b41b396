package app.leanback

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The decoration for displaying the spaces between items. Support horizontal and vertical spaces. Support also GridLayoutManager
 *
 * @param verticalSpacing The space size between items in pixels.
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration {

    private val verticalSpacing: Int
    private val horizontalSpacing: Int

    constructor(
        verticalSpacing: Int = 0,
        horizontalSpacing: Int = 0
    ) : super() {
        this.verticalSpacing = verticalSpacing
        this.horizontalSpacing = horizontalSpacing
    }

    override fun getItemOffsets(
        outSpacing: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        parent.adapter?.let {
            getAdapterPosition(view, parent)?.let { position ->
                if (parent.layoutManager is GridLayoutManager) {
                    val layoutManager = parent.layoutManager as GridLayoutManager
                    if (layoutManager.orientation == 1) {
                        // Column and row come from the adapter position alone, which assumes every
                        // item fills one span.
                        val column = position % layoutManager.spanCount
                        val row = position / layoutManager.spanCount
                        // Only rows after the first get a top offset, so spacing sits between
                        // rows, not above them.
                        outSpacing.top = if (row > 0) verticalSpacing else 0
                        outSpacing.bottom = 0
                        outSpacing.left = leadingSpace(horizontalSpacing, column, layoutManager.spanCount)
                        outSpacing.right = trailingSpace(horizontalSpacing, column, layoutManager.spanCount)
                    } else {
                        val column = position % layoutManager.spanCount
                        val row = position / layoutManager.spanCount
                        outSpacing.top = leadingSpace(verticalSpacing, column, layoutManager.spanCount)
                        outSpacing.bottom = trailingSpace(verticalSpacing, column, layoutManager.spanCount)

                        outSpacing.left = if (row > 0) horizontalSpacing else 0
                        outSpacing.right = 0
                    }
                } else if (parent.layoutManager is LinearLayoutManager) {
                    val layoutManager = parent.layoutManager as LinearLayoutManager
                    if (layoutManager.orientation == 1) {
                        outSpacing.top = if (position > 0) verticalSpacing else 0
                        outSpacing.bottom = 0
                        outSpacing.left = 0
                        outSpacing.right = 0
                    } else {
                        outSpacing.top = 0
                        outSpacing.bottom = 0

                        outSpacing.left = if (position > 0) horizontalSpacing else 0
                        outSpacing.right = 0
                    }
                } else {
                    outSpacing.top = if (position > 0) verticalSpacing else 0
                    outSpacing.bottom = 0

                    outSpacing.left = if (position > 0) horizontalSpacing else 0
                    outSpacing.right = 0
                }
            }
        }
    }

    private fun getAdapterPosition(view: View, parent: RecyclerView): Int? {
        // A negative result becomes null, leaving outSpacing untouched for this view.
        return parent.getChildAdapterPosition(view).takeIf { it >= 0 }
    }

    /**
     * Calculates the trailing space for grid item.
     *
     * @param space     The total spacing of the grid in pixels.
     * @param position  The position index of the item in the grid.
     * @param spanCount The total number of the grid columns.
     * @return The trailing space of the grid item.
     */
    private fun trailingSpace(space: Int, position: Int, spanCount: Int): Int {
        // Example with space 12 and 3 columns: column 0 gets a right offset of 8, column 1 gets 4
        // and column 2 gets 0.
        return space - (position + 1) * space / spanCount
    }

    /**
     * Calculates the leading space for grid item.
     *
     * @param space     The total spacing of the grid.
     * @param position  The position index of the item in the grid.
     * @param spanCount The total number of the grid columns.
     * @return The leading space of the grid item.
     */
    private fun leadingSpace(space: Int, position: Int, spanCount: Int): Int {
        // Same example: left offsets are 0, 4 and 8, so each inner gap sums to 12 and the outer
        // edges get none. Multiplying before dividing leaves rounding to the last step.
        return space * position / spanCount
    }
}
