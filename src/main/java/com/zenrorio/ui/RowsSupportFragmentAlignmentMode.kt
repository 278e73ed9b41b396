package com.zenrorio.ui

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject

/**
 * A class that provides custom support for controlling the alignment values in a [RowsSupportFragment] based on the focused item
 */
abstract class RowsSupportFragmentAlignmentMode(
    private val isUseDefaultAlignment: Boolean = true
) : RowsSupportFragment() {

    private val fragmentLogger: Logger by inject()

    private val childSelectedListener = object: OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            updateAlignment(position)
        }
    }

    /// fragment lifecycle
    /**
     * Called when the Fragment is visible to the user.
     */
    override fun onStart() {
        super.onStart()
        fragmentLogger.d("ScreenManagement", "fragment ${this.javaClass.simpleName} started")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only custom mode listens for row selection. Default mode relies on RowsSupportFragment
        // calling setAlignment.
        if (!isUseDefaultAlignment) {
            verticalGridView.addOnChildViewHolderSelectedListener(childSelectedListener)
        }
    }

    /// default alignment

    /**
     * Forwards the row alignment position to [RowsSupportFragment] only when the
     * default alignment is used.
     */
    final override fun setAlignment(windowAlignOffsetFromTop: Int) {
        // In custom mode these calls are dropped, so they cannot overwrite the per-row offset set
        // in updateAlignment.
        if (isUseDefaultAlignment) {
            super.setAlignment(windowAlignOffsetFromTop)
        }
    }

    /**
     * Get the current Percentage alignment 0..100
     *
     * @param position the current position that is [androidx.leanback.widget.OnChildViewHolderSelectedListener] being called from
     * @return float value 0..100
     */
    protected open fun getAlignment(position: Int): Float {
        return DEFAULT_ALIGNMENT
    }


    /**
     * Update the alignment based on the selected row position
     *
     * @param position the current position that is [androidx.leanback.widget.OnChildViewHolderSelectedListener] being called from
     */
    protected open fun updateAlignment(position: Int) {
        // The percent is of the grid height. For example, 16 on a 1000px-tall grid aligns the
        // selected row about 160px from the top.
        verticalGridView?.let { it.windowAlignmentOffsetPercent=getAlignment(position) }
        // The edge mode is set again on every selection, right after the offset.
        verticalGridView?.windowAlignment = VerticalGridView.WINDOW_ALIGN_HIGH_EDGE
    }

    companion object {
        /**
         * Percent used for every row unless getAlignment is overridden.
         */
        const val DEFAULT_ALIGNMENT = 16.0f
    }
}
