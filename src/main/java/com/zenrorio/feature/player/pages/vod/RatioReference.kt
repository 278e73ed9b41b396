/*
 * Adapts a PlayerVodFragment into a Function1 that applies each received VideoRatio through
 * updateRatio.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.videoplayer.common.VideoRatio

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RatioReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "updateRatio",
    "updateRatio(Lcom/zenrorio/videoplayer/common/VideoRatio;)V",
    0
), Function1<VideoRatio, Any?> {
    /**
     * Delegates straight to updateRatio on the bound fragment.
     */
    override fun invoke(p1: VideoRatio) {
        (receiver as PlayerVodFragment).updateRatio(p1)
    }
}
