/*
 * A FrameLayout that reports its selected state to one optional SelectedListener. It reports both
 * when its own selection is set and when selection is dispatched to its children.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SelectedListenerContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface SelectedListener {
        fun onSelectedChanged(isSelected: Boolean)
    }

    private var selectedListener: SelectedListener? = null

    /**
     * Replaces any earlier listener, and no call clears it.
     */
    fun setSelectedListener(selectedListener: SelectedListener) {
        this.selectedListener = selectedListener
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        selectedListener?.onSelectedChanged(selected)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Runs after super, with no check for an unchanged value.
        selectedListener?.onSelectedChanged(selected)
    }
}
