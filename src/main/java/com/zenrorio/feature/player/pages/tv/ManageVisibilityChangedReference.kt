/*
 * Exposes onManageVisibilityChanged as a one-argument function value tied to one fragment,
 * accepting a nullable PlayerManageVisibility.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onManageVisibilityChanged
internal class ManageVisibilityChangedReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.tools.helpers.constant.PlayerManageVisibility?, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onManageVisibilityChanged", "onManageVisibilityChanged(Lcom/zenrorio/tools/helpers/constant/PlayerManageVisibility;)V", 0) {
    /**
     * Null visibility values pass through unchanged; the receiver is cast to PlayerTvFragment on
     * each call.
     */
    override fun invoke(p1: com.zenrorio.tools.helpers.constant.PlayerManageVisibility?) = (this.receiver as PlayerTvFragment).onManageVisibilityChanged(p1)
}
