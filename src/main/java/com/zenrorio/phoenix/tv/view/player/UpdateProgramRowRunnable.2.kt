package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.phoenix.tv.presenter.player.PlayerProgramsRowPresenterImpl

class UpdateProgramRowRunnable(private val adapter: ArrayObjectAdapter,
                               private val presenter: PlayerFragmentPresenter,
                               private val manageVerticalGridView: VerticalGridView) : Runnable {
    override fun run() {
        (presenter.presenterSelector.getPresenters().last() as PlayerProgramsRowPresenterImpl).removeFirstTimeHeader()
        (presenter.presenterSelector.getPresenters().last() as PlayerProgramsRowPresenterImpl).updateHeaders()
        // A size of 2 means the programs row is already shown at index 1, so it is replaced in
        // place. Otherwise it is only stored, for ProgramsRowAddRunnable to add.
        if (presenter.manageAdapter.size() == 2)
            presenter.manageAdapter.replace(1, ListRow(adapter))
        else
            presenter.programsListRow = ListRow(adapter)
    }

}
