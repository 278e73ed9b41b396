/*
 * Supplies the pref or next EPG event when catch-up playback asks for one. Each callback first
 * takes the event the presenter has already preloaded and passes it straight to the matching
 * presenter method. Only when that event is null does it query the app database. The query runs on
 * an IO thread, and its result arrives on the main thread through RewindPrefProgramConsumer or
 * RewindNextProgramConsumer. Those consumers call the same presenter methods as the preloaded
 * path. The presenter is the shared state throughout: it holds both preloaded events, and it
 * receives whichever event is chosen.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.util.logd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RewindNextProgramSoonStartListener(val presenter: PlayerFragmentPresenter) : CatchupLifeStreamPresenter_ver2.RewindNextProgramSoonStart {

    override fun onRewindPrefProgramStart(channelID: String?, startTime:Long) {
        ("onRewindPrefProgramStart").logd(PlayerFragmentPresenter.TAG)
        var preLoadedProgr = presenter.prefChannelEvent
        if (preLoadedProgr != null) {
            ("onRewindPrefProgramStart preload exists name: " + preLoadedProgr.name).logd(PlayerFragmentPresenter.TAG)
            App.logger.d(PlayerFragmentPresenter.TAG, "onRewindPrefProgramStart: ${preLoadedProgr.startTime} expiredate ${preLoadedProgr.expireDate}")
            presenter.performNewRewindPrefToControlPresenter(preLoadedProgr)
        } else {
            // A null channel id becomes -1 for the query. A non-numeric id throws
            // NumberFormatException from toInt before any query starts.
            val channelId = channelID?.toInt() ?: -1
            App.appDatabase.getPrefEventForChannel(channelId, startTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RewindPrefProgramConsumer(this))

        }
    }

    override fun onRewindNextProgramStart(channelID: String?, endTime:Long) {
        ("onRewindNextProgramStart").logd(PlayerFragmentPresenter.TAG)
        var preLoadedProgr = presenter.nextChannelEvent
        if (preLoadedProgr != null) {
            ("onRewindNextProgramStart preload exists name: " + preLoadedProgr.name).logd(PlayerFragmentPresenter.TAG)
            presenter.performNewRewindNextToControlPresenter(preLoadedProgr)
        } else {
            // Same conversion as for the pref lookup: a null id becomes -1.
            val channelId = channelID?.toInt() ?: -1
            App.appDatabase.getNextEventForChannel(channelId, endTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RewindNextProgramConsumer(this))

        }
    }

}
