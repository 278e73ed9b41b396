/*
 * Wraps a fragment so onSubtitlesSelected can be used as a one-argument function over a nullable
 * SubtitleTrack.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onSubtitlesSelected
internal class SubtitlesSelectedReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.videoplayer.core.SubtitleTrack?, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onSubtitlesSelected", "onSubtitlesSelected(Lcom/zenrorio/videoplayer/core/SubtitleTrack;)V", 0) {
    /**
     * A null track is forwarded as is; the receiver cast happens per call.
     */
    override fun invoke(p1: com.zenrorio.videoplayer.core.SubtitleTrack?) = (this.receiver as PlayerTvFragment).onSubtitlesSelected(p1)
}
