/*
 * Returns a Runnable that, when run, aligns this grid's focused item to the high edge at a 70
 * percent offset, without preferring the key line.
 */
package com.zenrorio.feature.player.pages.tv

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView

fun VerticalGridView.PlayerTvFragmentManageAlignmentRunnable(): Runnable = Runnable {
    windowAlignment = BaseGridView.WINDOW_ALIGN_HIGH_EDGE
    windowAlignmentOffsetPercent = 70f
    setWindowAlignmentPreferKeyLineOverHighEdge(false)
}
