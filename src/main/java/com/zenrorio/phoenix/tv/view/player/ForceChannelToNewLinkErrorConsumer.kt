/*
 * Error handler for the channel-switch Rx chain that only logs the throwable's message and takes
 * no other action.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log

import io.reactivex.functions.Consumer

object ForceChannelToNewLinkErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(PlayerFragment2.TAG, "updateProgramRow remove: " + t.message)
    }
}
