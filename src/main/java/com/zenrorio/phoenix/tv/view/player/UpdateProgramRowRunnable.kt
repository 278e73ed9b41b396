/*
 * The grid form rebinds every bound item; the adapter form refreshes the programs presenter's
 * headers, then swaps the new row into the rows adapter or keeps it aside. The last presenter in
 * the selector is cast to PlayerProgramsRowPresenterImpl, so the selector must list that presenter
 * last.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.phoenix.tv.presenter.player.PlayerProgramsRowPresenterImpl

/**
 * Two forms of one class: over a programs row's grid it rebinds the row's items; over the player's programs adapter
 * and presenter it puts a new programs row in the player's rows.
 */
class UpdateProgramRowRunnable private constructor(private val horizontalGridView: HorizontalGridView?,
                                                   private val adapter: ArrayObjectAdapter?,
                                                   private val presenter: PlayerFragmentPresenter?,
                                                   private val manageVerticalGridView: VerticalGridView?) : Runnable {

    constructor(horizontalGridView: HorizontalGridView) : this(horizontalGridView, null, null, null)

    constructor(adapter: ArrayObjectAdapter,
                presenter: PlayerFragmentPresenter,
                manageVerticalGridView: VerticalGridView) : this(null, adapter, presenter, manageVerticalGridView)

    override fun run() {
        if (horizontalGridView != null) {
            // A missing adapter does nothing; otherwise items 0 through itemCount-1 rebind, e.g.
            // 0..11 for 12 items.
            horizontalGridView.adapter?.notifyItemRangeChanged(0, horizontalGridView.adapter?.itemCount ?: 0)
            return
        }
        // Non-null here because the second constructor always sets presenter and the first form
        // has already returned above.
        val presenter = presenter!!
        (presenter.presenterSelector.getPresenters().last() as PlayerProgramsRowPresenterImpl).removeFirstTimeHeader()
        (presenter.presenterSelector.getPresenters().last() as PlayerProgramsRowPresenterImpl).updateHeaders()
        // With exactly two rows, index 1 is replaced in place; any other count leaves the rows
        // untouched and only stores the new row in programsListRow.
        if (presenter.manageAdapter.size() == 2)
            presenter.manageAdapter.replace(1, ListRow(adapter))
        else
            presenter.programsListRow = ListRow(adapter)
    }
}
