/*
 * Handles the channel's next EPG program: chooses live or archive playback, updates the controls,
 * then scrolls the programs row to it, refreshes headers and syncs the view; errors are only
 * logged.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log

import com.zenrorio.core.room.MdsProgram
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.tv.presenter.player.PlayerProgramsRowPresenterImpl

import io.reactivex.functions.BiConsumer

internal class NextProgramConsumer(private val listener: NextProgramSoonStartListener) : BiConsumer<MdsProgram?, Throwable?> {
    override fun accept(program: MdsProgram?, e: Throwable?) {
        if (e != null) {
            Log.e(PlayerFragmentPresenter.TAG, "onNextProgramStart: ${e.message}")
        }
        if (program != null) {
            val presenter = listener.presenter
            App.logger.d(PlayerFragmentPresenter.TAG, "onNextProgramSoonStart: ${program.startTime}")
            // Live only when no archive program is set and the program hasn't ended; otherwise it
            // becomes the current program and plays as archive.
            if (presenter.currentProgram == null && program.endTime!! > System.currentTimeMillis()) {
                presenter.setIsArchive(false);
                presenter.playerControlsRowPresenter.updateCurrentEvent(program)
            } else {
                presenter.setIsArchive(true);
                presenter.playerControlsRowPresenter.updateCurrentEvent(program)
                presenter.currentProgram = program
                presenter.forcePlayChannel(true)
            }

            presenter.viewState.scrollProgramsRowToProgramPosition(program)
            val presenters = presenter.presenterSelector.presenters
            // Relies on the selector's last presenter being the programs row presenter, or the
            // cast throws.
            val programRowPresenter = presenters.last() as PlayerProgramsRowPresenterImpl
            programRowPresenter.updateHeaders()
            presenter.viewState.forceSync()
        }
    }

}
