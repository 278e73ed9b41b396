package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App
import io.reactivex.functions.Consumer

/**
 * Stops waiting for the programs load and, once the programs row is prepared, adds programsListRow to the manage adapter
 */
class SetProgramsRowConsumer(val presenter: PlayerFragmentPresenter) : Consumer<Long> {
    override fun accept(t: Long) {
        // The wait is disposed on its first tick, so it fires once. A null disposable throws here.
        presenter.programLoadWaitDisposable!!.dispose()
        if (presenter.isProgramRowPrepared()) {
            // The row is added later through a posted runnable, not at once.
            presenter.viewState.addPostRunnable(ProgramsRowAddRunnable(this))
            App.logger.d(PlayerFragmentPresenter.TAG, "setProgramsRow: prepared "+ presenter.programsListRow?.let { (it.adapter as CustomArrayAdapter).getCurrentProgramItem() })
        }
    }
}
