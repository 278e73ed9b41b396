/*
 * A Runnable that binds the fragment's manage grid adapter to the given VerticalGridView.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView

class ViewCreatedManageGridUpdate(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment
) : Runnable {
    override fun run() {
        // Each run builds a new ItemBridgeAdapter around the same manageGridAdapter.
        view.adapter = ItemBridgeAdapter(fragment.manageGridAdapter)
    }
}
