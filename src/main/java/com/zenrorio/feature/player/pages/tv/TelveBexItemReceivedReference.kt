/*
 * Makes onTelveBexItemReceived passable as a one-argument function tied to one fragment; the
 * statistic item argument is non-null.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onTelveBexItemReceived
internal class TelveBexItemReceivedReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.feature.player.pages.tv.model.TelveBexStatisticItem, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onTelveBexItemReceived", "onTelveBexItemReceived(Lcom/zenrorio/feature/player/pages/tv/model/TelveBexStatisticItem;)V", 0) {
    /**
     * The receiver is cast to PlayerTvFragment on every call before forwarding.
     */
    override fun invoke(p1: com.zenrorio.feature.player.pages.tv.model.TelveBexStatisticItem) = (this.receiver as PlayerTvFragment).onTelveBexItemReceived(p1)
}
