/*
 * Makes openBuyPage passable as a one-argument function that acts on a single fragment instance.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.openBuyPage
internal class OpenBuyPageReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.feature.moreinfo.model.BuyItem, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "openBuyPage", "openBuyPage(Lcom/zenrorio/feature/moreinfo/model/BuyItem;)V", 0) {
    /**
     * The BuyItem must be non-null; the receiver is cast per call.
     */
    override fun invoke(p1: com.zenrorio.feature.moreinfo.model.BuyItem) = (this.receiver as PlayerTvFragment).openBuyPage(p1)
}
