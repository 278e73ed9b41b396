/*
 * When a program is about to end, clears archive event data and looks up the channel's next event
 * after endTime, off the main thread, for NextProgramConsumer.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NextProgramSoonStartListener(val presenter: PlayerFragmentPresenter)
    : CatchupLifeStreamPresenter_ver2.OnNextProgramSoonStart {
    override fun onNextProgramStart(channelID: String?, endTime: Long) {
        presenter.playerControlsRowPresenter.cleanUpLifeArchiveEventData()
        // Disposes any earlier lookup so a stale result can't arrive afterwards.
        presenter.getNextEventDisposable?.dispose()
        presenter.getNextEventDisposable =
            App.appDatabase.getNextEventForChannel(channelID?.toInt() ?: -1, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NextProgramConsumer(this))
    }
}
