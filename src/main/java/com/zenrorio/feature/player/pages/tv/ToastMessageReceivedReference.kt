/*
 * Binds toastMessageReceived to one fragment as a function taking a non-null String message.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.toastMessageReceived
internal class ToastMessageReceivedReference(receiver: Any) : kotlin.jvm.functions.Function1<kotlin.String, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "toastMessageReceived", "toastMessageReceived(Ljava/lang/String;)V", 0) {
    /**
     * Forwards the text after casting the receiver.
     */
    override fun invoke(p1: kotlin.String) = (this.receiver as PlayerTvFragment).toastMessageReceived(p1)
}
