package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView

/**
 * Aligns the manage grid to its high edge with the key line at 60% of the window.
 */
class ManageGridAlignmentRunnable(private val view: VerticalGridView) : Runnable {
    override fun run() {
        view.windowAlignment = BaseGridView.WINDOW_ALIGN_HIGH_EDGE
        view.windowAlignmentOffsetPercent = 60f
        // With false, the high-edge alignment wins over the 60% key line near the top.
        view.setWindowAlignmentPreferKeyLineOverHighEdge(false)
    }
}
