/*
 * Looks up the second child of the player's rows grid, takes its content and header horizontal
 * grids, and posts a scroll to the given position on the content grid's queue.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.HorizontalGridView

import com.zenrorio.phoenix.App
import com.zenrorio.tricoloronline.R

class CurrentPositionRunnable(private val fragment: PlayerFragment2, private val position: Int): Runnable {
    override fun run() {
        // If fewer than two rows are attached, childAt is null and nothing is posted.
        val childAt = fragment.viewHolder.manageVerticalGridView.getChildAt(1)
        val horizontalGridView = childAt?.findViewById<HorizontalGridView>(R.id.row_content)
        val headerHorizontalGridView = childAt?.findViewById<HorizontalGridView>(R.id.row_header_content)
        App.logger.d(VideoFragment.TAG, "setProgramsRow current position $position hor $horizontalGridView")
        horizontalGridView?.post(CurrentPositionScrollRunnable(position, horizontalGridView, headerHorizontalGridView))
    }
}
