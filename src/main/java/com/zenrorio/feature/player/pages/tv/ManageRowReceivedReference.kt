/*
 * Lets onManageRowReceived be passed as a one-argument function bound to a particular fragment
 * instance.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onManageRowReceived
internal class ManageRowReceivedReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onManageRowReceived", "onManageRowReceived(Lcom/zenrorio/feature/player/pages/tv/model/TvPlayerManageRow;)V", 0) {
    /**
     * The row parameter is non-null, unlike several sibling references; the receiver cast runs on
     * every call.
     */
    override fun invoke(p1: com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow) = (this.receiver as PlayerTvFragment).onManageRowReceived(p1)
}
