package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.HorizontalGridView

class UpdateProgramRowRunnable(private val horizontalGridView: HorizontalGridView) : Runnable {
    override fun run() {
        // Rebinds every item in place; with no adapter nothing is notified.
        horizontalGridView.adapter?.notifyItemRangeChanged(0, horizontalGridView.adapter?.itemCount ?: 0)
    }
}
