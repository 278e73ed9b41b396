package com.zenrorio.feature.player.pages.tv

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.VerticalGridView

// Binds the fragment's manage row adapter to the grid view
class ManageGridAdapterRunnable(val view: VerticalGridView, val fragment: PlayerTvFragment) :
        Runnable {

    override fun run() {
        // fragment.adapter is read when this runs, not when it is constructed. A null adapter
        // makes the cast throw.
        view.adapter = ItemBridgeAdapter(fragment.adapter as ObjectAdapter)
    }
}
