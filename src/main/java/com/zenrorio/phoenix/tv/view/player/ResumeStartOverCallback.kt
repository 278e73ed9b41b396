/*
 * Handles the result of loading a start-over link: a non-null link becomes the playing manager's
 * start-over URL before playback resumes, and a non-null error is only logged.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log

import com.zenrorio.phoenix.App

import io.reactivex.functions.BiConsumer

class ResumeStartOverCallback(private val clickObject: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject, private val fragment: PlayerFragment2) : BiConsumer<String?, Throwable?> {
    override fun accept(progressLink: String?, throwable: Throwable?) {
        // The two checks are independent; if neither value is set, nothing happens.
        if(progressLink != null) {
            App.logger.d(PlayerFragment2.TAG, "onResume forceChannelToNewLink $progressLink")
            fragment.playingManager.setStartOverURL(progressLink)
            fragment.resumePlay()
        }
        if(throwable != null) {
            Log.e(PlayerFragment2.TAG, "onResume restoreProgress $throwable")
        }
    }
}
