/*
 * Wraps a PlayerVodFragment as a Function1 that forwards a list of Long markers to
 * onMarkersReceived.
 */
package com.zenrorio.feature.player.pages.vod

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Kotlin's List appears as java/util/List in the descriptor.
 */
internal class MarkersReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onMarkersReceived",
    "onMarkersReceived(Ljava/util/List;)V",
    0
), Function1<List<Long>, Any?> {
    override fun invoke(p1: List<Long>) {
        (receiver as PlayerVodFragment).onMarkersReceived(p1)
    }
}
