/*
 * Exposes a PlayerVodFragment as a Function1 over Boolean that forwards each value to
 * onAvailableSubtitlesReceived.
 */
package com.zenrorio.feature.player.pages.vod

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ViewInflatedSubtitlesReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onAvailableSubtitlesReceived",
    "onAvailableSubtitlesReceived(Z)V",
    0
), Function1<Boolean, Any?> {
    /**
     * Targets the same method and descriptor as AvailableSubtitlesReference.
     */
    override fun invoke(p1: Boolean) {
        (receiver as PlayerVodFragment).onAvailableSubtitlesReceived(p1)
    }
}
