/*
 * A Runnable that puts the given PlayerManageRow into the fragment's manage grid adapter at
 * position 0.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.VerticalGridView

import com.zenrorio.feature.player.model.row.PlayerManageRow

class ManageRowManageGridUpdate(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment,
    private val playerManageRow: PlayerManageRow,
) : Runnable {
    override fun run() {
        val gridAdapter = fragment.manageGridAdapter

        // An empty adapter gets the row appended; otherwise slot 0 is overwritten, so repeated
        // runs keep one row there instead of stacking copies.
        if (gridAdapter.size() == 0) {
            gridAdapter.add(playerManageRow)
        } else {
            gridAdapter.replace(0, playerManageRow)
        }
    }
}
