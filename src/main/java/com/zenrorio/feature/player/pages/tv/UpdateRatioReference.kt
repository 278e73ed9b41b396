/*
 * Turns updateRatio into a function value over a non-null VideoRatio, bound to one fragment
 * instance.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.updateRatio
internal class UpdateRatioReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.videoplayer.common.VideoRatio, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "updateRatio", "updateRatio(Lcom/zenrorio/videoplayer/common/VideoRatio;)V", 0) {
    /**
     * Each call casts the receiver and forwards the ratio.
     */
    override fun invoke(p1: com.zenrorio.videoplayer.common.VideoRatio) = (this.receiver as PlayerTvFragment).updateRatio(p1)
}
