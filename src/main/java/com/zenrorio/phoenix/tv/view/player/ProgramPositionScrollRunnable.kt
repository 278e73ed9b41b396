/*
 * On the content grid's queue, selects and scrolls the content grid to the position, then scrolls
 * the optional header grid to the same index so they stay in step.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.HorizontalGridView

import com.zenrorio.phoenix.App

class ProgramPositionScrollRunnable(private val position: Int, private val horizontalGridView: HorizontalGridView, private val headerHorizontalGridView: HorizontalGridView?) : Runnable {
    override fun run() {
        horizontalGridView.setSelectedPosition(position)
        horizontalGridView.scrollToPosition(position)
        headerHorizontalGridView?.scrollToPosition(position)
        App.logger.d(VideoFragment.TAG, "setProgramsRow scrolled to $position")
    }
}
