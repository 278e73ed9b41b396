/*
 * A sealed set of parcelable payload variants, each carrying a total price, so one value can
 * travel in a Bundle and be matched exhaustively with when.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class InputMailPayload : Parcelable {
    abstract val totalPrice: Double

    @Parcelize
    data class AddCard(
        override val totalPrice: Double,
    ) : InputMailPayload()

    /**
     * This is the only variant with extra data, and its bindingId may be null.
     */
    @Parcelize
    data class BindingCard(
        override val totalPrice: Double,
        val bindingId: String?,
    ) : InputMailPayload()

    @Parcelize
    data class LkCard(
        override val totalPrice: Double,
    ) : InputMailPayload()

    @Parcelize
    data class SmartPay(
        override val totalPrice: Double,
    ) : InputMailPayload()
}
