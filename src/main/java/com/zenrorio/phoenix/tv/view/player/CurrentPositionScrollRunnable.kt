/*
 * Run from the content grid's queue, it selects and scrolls the content grid to the position, then
 * scrolls the header grid, if present, to the same index so both stay in step.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.HorizontalGridView

import com.zenrorio.phoenix.App

class CurrentPositionScrollRunnable(private val position: Int, private val horizontalGridView: HorizontalGridView, private val headerHorizontalGridView: HorizontalGridView?) : Runnable {
    override fun run() {
        horizontalGridView.setSelectedPosition(position)
        horizontalGridView.scrollToPosition(position)
        headerHorizontalGridView?.scrollToPosition(position)
        App.logger.d(VideoFragment.TAG, "setProgramsRow scrolled to $position")
    }
}
