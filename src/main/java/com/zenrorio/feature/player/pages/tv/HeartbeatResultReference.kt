/*
 * Wraps a fragment so onHeartbeatResult can be handed to code expecting a one-argument function
 * over a nullable State of TnsCounterResultWrapper.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onHeartbeatResult
internal class HeartbeatResultReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.util.architecture.State<com.zenrorio.android.telvebex.data.TnsCounterResultWrapper>?, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onHeartbeatResult", "onHeartbeatResult(Lcom/zenrorio/util/architecture/State;)V", 0) {
    /**
     * Casts the receiver on every call and passes the state, or null, straight through.
     */
    override fun invoke(p1: com.zenrorio.util.architecture.State<com.zenrorio.android.telvebex.data.TnsCounterResultWrapper>?) = (this.receiver as PlayerTvFragment).onHeartbeatResult(p1)
}
