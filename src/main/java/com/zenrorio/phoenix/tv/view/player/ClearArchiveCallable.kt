/*
 * Leaves archive mode and asks the view to reload the current channel with a null link.
 */
package com.zenrorio.phoenix.tv.view.player

import java.util.concurrent.Callable

internal class ClearArchiveCallable(private val presenter: PlayerFragmentPresenter) : Callable<Unit> {
    override fun call() {
        presenter.setIsArchive(false)
        presenter.viewState.forceChannelToNewLink(presenter.currentChannel, null)
    }
}
