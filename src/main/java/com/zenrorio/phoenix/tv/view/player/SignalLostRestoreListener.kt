/*
 * Reacts to signal loss and restore from the catchup stream: loss is only logged, while restore,
 * if an archive program is playing, requests a catchup URL at the current position and hands it to
 * SignalRestoreUrlConsumer on the main thread.
 */
package com.zenrorio.phoenix.tv.view.player

import android.annotation.SuppressLint

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.helpers.UrlFormatHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignalLostRestoreListener(val presenter: PlayerFragmentPresenter)
    : CatchupLifeStreamPresenter_ver2.OnSignalLostListener {

    @SuppressLint("CheckResult")
    override fun onSignalRestore(progress: Int) {
        App.logger.d(PlayerFragmentPresenter.TAG, "onSignalRestore: $progress")
        if (presenter.currentProgram != null) {
            // Progress is multiplied by 1000, e.g. 42 becomes 42000, unlike
            // CatchupSeekUrlFunction, which passes progress unchanged.
            UrlFormatHelper.instance.getCatchupUrlForChannelFromTime(
                presenter.currentChannel,
                progress * 1000,
                presenter.currentProgram!!
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SignalRestoreUrlConsumer(this))
        }
    }

    override fun onSignalLost(progress: Int) {
        App.logger.d(PlayerFragmentPresenter.TAG, "onSignalLostRestore: $progress")
    }
}
