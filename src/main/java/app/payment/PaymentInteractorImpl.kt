package app.payment

import app.payment.api.BindingsService
import app.payment.api.PaymentService
import app.payment.api.ScratchCardService
import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.ZentaNixTariffBody
import com.zenrorio.android.payment.model.billing.CreateBindingInfo
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.ScratchCardBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody
import com.zenrorio.android.payment.model.billing.UnsetZentaNixTariffBody

/**
 * Every method calls get() on its provider per request, so no service instance is kept in this
 * class.
 */
data class PaymentInteractorImpl(
    private val paymentApi: ApiProvider<PaymentService>,
    private val bindingsApi: ApiProvider<BindingsService>,
    private val scratchCardApi: ApiProvider<ScratchCardService>,
) : PaymentApi {

    private suspend fun saveBinding(info: CreateBindingInfo, sessionId: String) = paymentApi.get().saveBinding(info, sessionId)

    override suspend fun autoPayment(body: AutoPaymentBody, sessionId: String) = paymentApi.get().autoPayment(body, sessionId)

    /**
     * Yields null when apiResponse is null or empty; any entries after the first are ignored.
     */
    override suspend fun getBalance(sessionId: String, billingAccount: String, billingId: String) = paymentApi.get().getBalance(sessionId, billingAccount, billingId).apiResponse
        ?.firstOrNull()

    override suspend fun activateScratchCard(sessionId: String, body: ScratchCardBody) = scratchCardApi.get().activateScratchCard(sessionId, body)

    /**
     * Throws IllegalStateException when apiResponse is null, whereas getPaymentInfo returns the
     * unwrapped response.
     */
    override suspend fun getCards(sessionId: String) = bindingsApi.get().getBindings(sessionId).apiResponse ?: throw IllegalStateException("Response body is null")

    override suspend fun getPaymentStatus(sessionId: String) = paymentApi.get().getPaymentStatus(sessionId)

    override suspend fun payByCard(sessionId: String, cardId: String, price: String) = bindingsApi.get().payByCard(sessionId, cardId, price)

    override suspend fun addNewCard(body: PaymentInfo.PaymentInfoNewCard, sessionId: String) = paymentApi.get().addNewCard(body, sessionId)

    override suspend fun bindCard(info: PaymentInfo.PaymentInfoBinding, sessionId: String) = paymentApi.get().bindCard(info, sessionId)

    override suspend fun getPaymentOptions(sessionId: String, cardId: String) = bindingsApi.get().unsetZentaNixTariff(sessionId, UnsetZentaNixTariffBody(cardId))

    override suspend fun sendPayMessage(body: PayMessageRequest, sessionId: String) = paymentApi.get().sendPayMessage(body, sessionId)

    /**
     * May return null, because apiResponse is passed through unchecked.
     */
    override suspend fun cancelPayment(sessionId: String, paymentId: String) = paymentApi.get().cancelPayment(sessionId, paymentId).apiResponse

    override suspend fun getPaymentInfo(sessionId: String) = bindingsApi.get().getBindings(sessionId)

    override suspend fun updatePaymentInfo(sessionId: String, dvrStatus: String, cardId: String) = bindingsApi.get().setZentaNixTariff(sessionId, ZentaNixTariffBody(dvrStatus, cardId))

    override suspend fun getCinemaApiPaymentMessage(sessionId: String, code: String) = bindingsApi.get().getMessages(sessionId, PayMessageRequest(code))

    override suspend fun checkPaymentState(
        sessionId: String, amount: String,
        id: String,
    ) = paymentApi.get().checkPaymentState(sessionId, amount, id).apiResponse?.find { it.tariffId == "__balance__" && it.tariffName == "Личный счет" }

    override suspend fun getPaymentResult(sessionId: String, orderId: String) = paymentApi.get().getPaymentResult(AutoPaymentBody(sessionId), orderId)

    override suspend fun removeCard(sessionId: String) = run {
        // Throws NoSuchElementException if the reply has no messages; only the first message's
        // text becomes the binding info.
        paymentApi.get().sendPayMessage(PayMessageRequest("ott.payment.bank.code"), sessionId).messages.first().message
            .let { CreateBindingInfo(it) }
            .run { saveBinding(this, sessionId) }
    }

    override suspend fun getScratchCardInfo(sessionId: String, activateScratchCard: ScratchCardInfoBody) =
        scratchCardApi.get().getScratchCardInfo(sessionId, activateScratchCard)

    override suspend fun getBindingStatus(sessionId: String) = bindingsApi.get().getBindingStatus(sessionId)

}
