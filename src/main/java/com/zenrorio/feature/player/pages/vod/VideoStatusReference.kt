/*
 * Wraps a PlayerVodFragment as a Function1 that forwards each non-null VideoPlayerStatus to
 * onVideoStatusChanged.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.feature.player.model.VideoPlayerStatus

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the V return in the descriptor match a one-argument method returning nothing.
 */
internal class VideoStatusReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onVideoStatusChanged",
    "onVideoStatusChanged(Lcom/zenrorio/feature/player/model/VideoPlayerStatus;)V",
    0
), Function1<VideoPlayerStatus, Any?> {
    override fun invoke(p1: VideoPlayerStatus) {
        (receiver as PlayerVodFragment).onVideoStatusChanged(p1)
    }
}
