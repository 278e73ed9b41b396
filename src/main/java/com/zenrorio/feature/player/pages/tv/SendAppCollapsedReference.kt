/*
 * Binds sendAppCollapsed to one fragment as a no-argument function; the declared arity of zero
 * matches its empty descriptor.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.sendAppCollapsed
internal class SendAppCollapsedReference(receiver: Any) : kotlin.jvm.functions.Function0<Any?>, kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, PlayerTvFragment::class.java, "sendAppCollapsed", "sendAppCollapsed()V", 0) {
    override fun invoke() = (this.receiver as PlayerTvFragment).sendAppCollapsed()
}
