/*
 * Lets showPopupError be passed as a function from a non-null String, bound to one fragment.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.showPopupError
internal class ShowPopupErrorReference(receiver: Any) : kotlin.jvm.functions.Function1<kotlin.String, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "showPopupError", "showPopupError(Ljava/lang/String;)V", 0) {
    /**
     * Forwards the message after casting the receiver.
     */
    override fun invoke(p1: kotlin.String) = (this.receiver as PlayerTvFragment).showPopupError(p1)
}
