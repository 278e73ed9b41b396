/*
 * Turns a PlayerVodFragment into a Function1 that reports each selected SubtitleTrack, possibly
 * null, to onSubtitlesSelected.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.videoplayer.core.SubtitleTrack

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitlesSelectedReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onSubtitlesSelected",
    "onSubtitlesSelected(Lcom/zenrorio/videoplayer/core/SubtitleTrack;)V",
    0
), Function1<SubtitleTrack?, Any?> {
    /**
     * Null is passed on, so the fragment method receives it directly.
     */
    override fun invoke(p1: SubtitleTrack?) {
        (receiver as PlayerVodFragment).onSubtitlesSelected(p1)
    }
}
