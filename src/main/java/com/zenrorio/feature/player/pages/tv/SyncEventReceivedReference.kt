/*
 * Exposes onSyncEventReceived as a function value bound to one fragment, taking a non-null
 * SyncEvent.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onSyncEventReceived
internal class SyncEventReceivedReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.feature.vod.model.SyncEvent, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onSyncEventReceived", "onSyncEventReceived(Lcom/zenrorio/feature/vod/model/SyncEvent;)V", 0) {
    /**
     * Casts the receiver, then forwards the event unchanged.
     */
    override fun invoke(p1: com.zenrorio.feature.vod.model.SyncEvent) = (this.receiver as PlayerTvFragment).onSyncEventReceived(p1)
}
