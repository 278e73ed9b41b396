/*
 * Takes the second child of the player's rows grid and, when it exists, posts a
 * ProgramPositionScrollRunnable that moves that row's content and header grids to the given
 * position.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.HorizontalGridView

import com.zenrorio.phoenix.App
import com.zenrorio.tricoloronline.R

class ProgramPositionRunnable(private val fragment: PlayerFragment2, private val position: Int): Runnable {
    override fun run() {
        // Null when fewer than two rows are attached; then no scroll is posted.
        val childAt = fragment.viewHolder.manageVerticalGridView.getChildAt(1)
        val horizontalGridView = childAt?.findViewById<HorizontalGridView>(R.id.row_content)
        val headerHorizontalGridView = childAt?.findViewById<HorizontalGridView>(R.id.row_header_content)
        App.logger.d(VideoFragment.TAG, "setProgramsRow current position $position hor $horizontalGridView")
        horizontalGridView?.post(ProgramPositionScrollRunnable(position, horizontalGridView, headerHorizontalGridView))
    }
}
