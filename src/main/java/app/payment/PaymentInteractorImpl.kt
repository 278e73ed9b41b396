/*
 * Implements PaymentApi by forwarding each call to one of three REST services, each taken from its
 * ApiProvider at call time. Most methods return the service result unchanged. Some unwrap the
 * response body, which can then be null. Several wrap plain arguments into request body objects
 * first. removeCard chains two calls: it reads a message through the payment service and uses its
 * text to request a binding link.
 */
package app.payment

import app.api.ApiProvider
import com.zenrorio.android.payment.rest.BindingsCinemaApi as BindingsService
import com.zenrorio.android.payment.rest.PaymentApi as PaymentService
import com.zenrorio.android.payment.rest.ScratchCardApi as ScratchCardService
import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.ZentaNixTariffBody
import com.zenrorio.android.payment.model.billing.CreateBindingInfo
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.ScratchCardBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody
import com.zenrorio.android.payment.model.billing.UnsetZentaNixTariffBody

/**
 * As a data class, equality and hashCode come from the three providers alone.
 */
data class PaymentInteractorImpl(
    private val paymentApi: ApiProvider<PaymentService>,
    private val bindingsApi: ApiProvider<BindingsService>,
    private val scratchCardApi: ApiProvider<ScratchCardService>,
) : PaymentApi {

    /**
     * Called only from removeCard, as its second step.
     */
    private suspend fun saveBinding(info: CreateBindingInfo, sessionId: String) = paymentApi.get().getCreateBindingPaymentLink(info, sessionId)

    override suspend fun autoPayment(body: AutoPaymentBody, sessionId: String) = paymentApi.get().enableAutoPayment(body, sessionId)

    /**
     * Yields null when the body is null or empty; any entries after the first are ignored.
     */
    override suspend fun getBalance(sessionId: String, billingAccount: String, billingId: String) = paymentApi.get().getBalance(sessionId, billingAccount, billingId).body()
        ?.firstOrNull()

    override suspend fun activateScratchCard(sessionId: String, body: ScratchCardBody) = scratchCardApi.get().activateScratchCard(sessionId, body)

    /**
     * Throws IllegalStateException when the body is null, whereas getAutoPayment returns the
     * whole response.
     */
    override suspend fun getCards(sessionId: String) = bindingsApi.get().getBindings(sessionId).body() ?: throw IllegalStateException("Response body is null")

    override suspend fun getPaymentStatus(sessionId: String) = paymentApi.get().disableAutoPayment(sessionId)

    override suspend fun payByCard(sessionId: String, cardId: String, price: String) = bindingsApi.get().addUserEmail(sessionId, cardId, price)

    override suspend fun addNewCard(body: PaymentInfo.PaymentInfoNewCard, sessionId: String) = paymentApi.get().getPaymentLink(body, sessionId)

    override suspend fun bindCard(info: PaymentInfo.PaymentInfoBinding, sessionId: String) = paymentApi.get().getPaymentLink(info, sessionId)

    /**
     * Only cardId goes into the body; sessionId is passed separately.
     */
    override suspend fun getPaymentOptions(sessionId: String, cardId: String) = bindingsApi.get().unsetZentaNixOffer(sessionId, UnsetZentaNixTariffBody(cardId))

    override suspend fun sendPayMessage(body: PayMessageRequest, sessionId: String) = paymentApi.get().getPaySystemMessage(body, sessionId)

    /**
     * May return null, because the body is passed through unchecked.
     */
    override suspend fun cancelPayment(sessionId: String, paymentId: String) = paymentApi.get().getAvailable(dreId = paymentId, token = sessionId).body()

    override suspend fun getAutoPayment(sessionId: String) = bindingsApi.get().getBindings(sessionId)

    /**
     * Returns the unwrapped body, so the result may be null.
     */
    override suspend fun getPaymentInfo(orderId: String, token: String) = paymentApi.get().getAvailable(orderId, token).body()

    /**
     * The body is passed through unchecked, so this may return null.
     */
    override suspend fun getPaymentMethods(token: String) = paymentApi.get().getPaymentSystemItem(token).body()

    /**
     * The body takes dvrStatus first and cardId second.
     */
    override suspend fun updatePaymentInfo(sessionId: String, dvrStatus: String, cardId: String) = bindingsApi.get().setZentaNixOffer(sessionId, ZentaNixTariffBody(dvrStatus, cardId))

    /**
     * The code is wrapped in a PayMessageRequest, the same request type sendPayMessage takes
     * directly.
     */
    override suspend fun getCinemaApiPaymentMessage(sessionId: String, code: String) = bindingsApi.get().getCinemaApiMessages(sessionId, PayMessageRequest(code))

    /**
     * amount goes to the service as subjectType and id as subjectId. The result is the first
     * service whose tariffId and tariffName both equal the fixed values, or null when the body is
     * null or no entry matches.
     */
    override suspend fun checkPaymentState(
        sessionId: String, amount: String,
        id: String,
    ) = paymentApi.get().getServices(subjectType = amount, subjectId = id, token = sessionId).body()?.find { it.tariffId == "__balance__" && it.tariffName == "Личный счет" }

    /**
     * sessionId is wrapped in AutoPaymentBody, and orderId goes as the second argument.
     */
    override suspend fun getPaymentResult(sessionId: String, orderId: String) = paymentApi.get().removeBinding(AutoPaymentBody(sessionId), orderId)

    override suspend fun removeCard(sessionId: String) = run {
        // Looks up messages for a fixed code and takes the text of the first one. first() throws
        // NoSuchElementException when the list is empty. That text becomes the CreateBindingInfo
        // sent to saveBinding with the same sessionId.
        paymentApi.get().getPaySystemMessage(PayMessageRequest("ott.payment.bank.code"), sessionId).messages.first().message
            .let { CreateBindingInfo(it) }
            .run { saveBinding(this, sessionId) }
    }

    override suspend fun getScratchCardInfo(sessionId: String, activateScratchCard: ScratchCardInfoBody) =
        scratchCardApi.get().getInfoActivatedCard(sessionId, activateScratchCard)

    override suspend fun getBindingStatus(sessionId: String) = bindingsApi.get().getRegInfoForUserInBilling(sessionId)

}
