/*
 * Turns a PlayerVodFragment into a Function1 that passes each chosen AudioTrack, possibly null,
 * straight to its onAudioTracksSelected.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.videoplayer.core.AudioTrack

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the descriptor ending in V match a method taking one AudioTrack and returning
 * nothing.
 */
internal class AudioTracksSelectedReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onAudioTracksSelected",
    "onAudioTracksSelected(Lcom/zenrorio/videoplayer/core/AudioTrack;)V",
    0
), Function1<AudioTrack?, Any?> {
    /**
     * Null is passed on unchanged, so onAudioTracksSelected must cope with no track.
     */
    override fun invoke(p1: AudioTrack?) {
        (receiver as PlayerVodFragment).onAudioTracksSelected(p1)
    }
}
