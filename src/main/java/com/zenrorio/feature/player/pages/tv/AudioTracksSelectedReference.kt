/*
 * Wraps a fragment so onAudioTracksSelected can be passed around as a one-argument function value.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onAudioTracksSelected
internal class AudioTracksSelectedReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.videoplayer.core.AudioTrack?, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onAudioTracksSelected", "onAudioTracksSelected(Lcom/zenrorio/videoplayer/core/AudioTrack;)V", 0) {
    /**
     * Casts the receiver on each call and forwards the track, null included, unchanged.
     */
    override fun invoke(p1: com.zenrorio.videoplayer.core.AudioTrack?) = (this.receiver as PlayerTvFragment).onAudioTracksSelected(p1)
}
