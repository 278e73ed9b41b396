/*
 * A rows fragment whose grid alignment is either left to the base class or recomputed on each row
 * selection. In default mode setAlignment passes through. Otherwise setAlignment is ignored, and a
 * selection listener added in onViewCreated calls updateWindowAlignment with the selected
 * position, taking the offset from getAlignmentOffsetPercent.
 */
package app.ui.widgets

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

abstract class AlignedRowsFragment(
    private val useDefaultAlignment: Boolean = true,
) : RowsSupportFragment() {

    /**
     * Applies the alignment offset only when the default alignment is used.
     */
    final override fun setAlignment(windowAlignOffsetFromTop: Int) {
        // Final, so subclasses cannot route around this gate.
        if (useDefaultAlignment) {
            super.setAlignment(windowAlignOffsetFromTop)
        }
    }

    /**
     * Updates the window alignment whenever a child gets selected.
     */
    private val alignmentListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            view: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int,
        ) {
            super.onChildViewHolderSelected(view, child, position, subposition)
            updateWindowAlignment(position)
        }
    }

    /**
     * Gives sixteen percent for every position; override it to vary the offset per row.
     */
    protected open fun getAlignmentOffsetPercent(position: Int): Float = 16f

    protected open fun updateWindowAlignment(position: Int) {
        // Each block is skipped when verticalGridView is null.
        verticalGridView?.apply {
            setWindowAlignmentOffsetPercent(getAlignmentOffsetPercent(position))
        }
        verticalGridView?.apply {
            setWindowAlignment(2)
        }
    }

    override fun onStart() {
        super.onStart()
        val simpleName: String = this.javaClass.simpleName
        "fragment $simpleName started"
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only in custom mode, where setAlignment does nothing.
        if (!useDefaultAlignment) {
            verticalGridView.addOnChildViewHolderSelectedListener(alignmentListener)
        }
        val simpleName: String = this.javaClass.simpleName
        "fragment $simpleName onViewCreated"
    }

    companion object
}
