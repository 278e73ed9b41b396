/*
 * Outcome of paying for a tariff: a success for each route (LK, new card, bound card), an error
 * carrying a message, or FetchDataError with no data. Because the class is sealed, a when over it
 * can be exhaustive.
 */
package com.zenrorio.android.payment.model.billing

sealed class TariffPaymentResult {
    sealed class Success : TariffPaymentResult() {
        /**
         * A plain class rather than a data class, so two LkPay values with the same message are
         * not equal.
         */
        class LkPay(val message: String) : Success()
        data class NewCardPay(val basket : String?) : Success()
        data class BindingCardPay(val basket : String?)  : Success()
    }

    sealed class Error : TariffPaymentResult() {
        abstract val message: String

        data class LkPay(override val message: String) : Error()
        data class Card(override val message: String) : Error()
        data class Common(override val message: String) : Error()
    }

    object FetchDataError : TariffPaymentResult()
}
