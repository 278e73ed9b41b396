/*
 * Makes a PlayerVodFragment callable as a Function1 over Boolean that forwards each value to
 * onAvailableAudioTracksReceived.
 */
package com.zenrorio.feature.player.pages.vod

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ViewInflatedAudioTracksReference(f: Any) : FunctionReferenceImpl(
    1,
    f, PlayerVodFragment::class.java, "onAvailableAudioTracksReceived",
    "onAvailableAudioTracksReceived(Z)V", 0
), Function1<Boolean, Any?> {
    /**
     * The cast to PlayerVodFragment throws ClassCastException for any other receiver.
     */
    override fun invoke(p1: Boolean) {
        (receiver as PlayerVodFragment).onAvailableAudioTracksReceived(p1)
    }
}
