package app.paymentresult

/** What a refill or new card request gives: the payment page's address or an error text. */
sealed class PaymentResult {
    sealed class Success : PaymentResult() {
        data class BindingUrl(val url: String?) : Success()
        data class NewCardUrl(val url: String?) : Success()
    }

    sealed class Error : PaymentResult() {
        data class Message(val message: String) : Error()
    }
}
