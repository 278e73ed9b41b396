/*
 * Turns newOverlay into a function value bound to one fragment, taking a non-null OverlayFragment.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.newOverlay
internal class NewOverlayReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.tools.helpers.constant.OverlayFragment, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "newOverlay", "newOverlay(Lcom/zenrorio/tools/helpers/constant/OverlayFragment;)V", 0) {
    /**
     * Casts the stored receiver each call, then forwards the overlay.
     */
    override fun invoke(p1: com.zenrorio.tools.helpers.constant.OverlayFragment) = (this.receiver as PlayerTvFragment).newOverlay(p1)
}
