/*
 * Implements the payment interactor by forwarding each request to one of three REST clients: the
 * injected PaymentApi, or a bindings or scratch-card API that each call asks retrofitProvider for,
 * built from a base URL read from urlConfigProvider at call time. When that URL is null the call
 * throws before any request is made. Some methods unwrap the body and may return null; others hand
 * the raw Response back so the caller can inspect status codes. addNewCard chains two requests,
 * feeding a message from the first into the second.
 */
package com.zenrorio.android.payment.interactor

import com.zenrorio.android.payment.model.billing.AddEmailResult
import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.ZentaNixTariffBody
import com.zenrorio.android.payment.model.billing.ZentaNixTariffResult
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CreateBindingInfo
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayLkResult
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.PaymentSystems
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.ScratchCardBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoResult
import com.zenrorio.android.payment.model.billing.ScratchCardResult
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.android.payment.model.billing.UnsetZentaNixTariffBody
import com.zenrorio.android.payment.rest.PaymentApi
import com.zenrorio.android.payment.rest.RetrofitProvider
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Because this is a data class, equals, hashCode and toString are generated from the three
 * constructor properties; paymentApi is the only public one.
 */
internal data class PaymentInteractorImpl(
    val paymentApi: PaymentApi,
    private val urlConfigProvider: UrlConfigRepository,
    private val retrofitProvider: RetrofitProvider
) : PaymentInteractor {

    override suspend fun getPaymentSystems(token: String): PaymentSystems? {
        return paymentApi.getPaymentSystemItem(token).body()
    }

    override suspend fun getBalance(subjectType: String, subjectId: String, token: String): Balance? {
        // Returns null both when the body is null and when the returned list is empty; with
        // several entries, only the first is used.
        return paymentApi.getBalance(
            subjectType = subjectType,
            subjectId = subjectId,
            token = token
        ).body()?.firstOrNull()
    }

    override suspend fun getBindings(token: String): GetBindingsResponseType {
        // The ESB URL is read again on every call, so a change in urlConfigProvider takes effect
        // on the next request. A null body also ends in NoEsbUrlException rather than a null
        // result.
        return retrofitProvider.getBindingsApi(
            esbUrl = urlConfigProvider.getEsbUrl()
                ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
        ).getBindings(token).body()
            ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
    }

    override suspend fun getBindingsResponse(token: String): Response<GetBindingsResponseType> {
        // Unlike getBindings, this returns the Response itself, so HTTP errors reach the caller
        // instead of being collapsed into an exception.
        return retrofitProvider.getBindingsApi(
            esbUrl = urlConfigProvider.getEsbUrl()
                ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
        ).getBindings(token)
            ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
    }

    // The personal account is exposed by the billing as a pseudo-tariff
    override suspend fun getLKService(subjectType: String, subjectId: String, token: String): TariffInfo? {
        return paymentApi.getServices(
            subjectType = subjectType,
            subjectId = subjectId,
            token = token
        ).body()?.filter {
            // Both the id and the name must match; an entry with the right id but a different name
            // is skipped, and the result is null if nothing matches or the body is null.
            it.tariffId == LK_TARIFF_ID && it.tariffName == LK_TARIFF_NAME
        }?.firstOrNull()
    }

    override suspend fun payFromLk(
        token: String,
        guid: String,
        serviceId: String,
        tariffId: String
    ): PayLkResult {
        // The caller's guid is sent as subjectId; only serviceId and tariffId go into the
        // PaymentInfoLk body.
        return paymentApi.payFromUserLk(
            subjectId = guid,
            token = token,
            paymentInfo = PaymentInfo.PaymentInfoLk(
                serviceId = serviceId,
                tariffId = tariffId
            )
        )
    }

    /**
     * Overloaded on the PaymentInfo subtype; Kotlin picks this overload or the new-card one from
     * the argument's static type, so a value typed as plain PaymentInfo will not compile here.
     */
    override suspend fun getPaymentLink(
        paymentInfo: PaymentInfo.PaymentInfoBinding,
        token: String
    ): Response<PayServiceBasketResponseType> {
        return paymentApi.getPaymentLink(
            paymentInfo = paymentInfo,
            token = token
        )
    }

    override suspend fun getPaymentLink(
        paymentInfo: PaymentInfo.PaymentInfoNewCard,
        token: String
    ): Response<PayServiceBasketResponseType> {
        return paymentApi.getPaymentLink(
            paymentInfo = paymentInfo,
            token = token
        )
    }

    override suspend fun getAvailability(dreId: String, token: String): Availability? {
        return paymentApi.getAvailable(dreId, token).body()
    }

    override suspend fun removeCard(bindingId: String, token: String): Response<ResponseBody> {
        // The binding id is wrapped in AutoPaymentBody, the same body type enableAutoPayment
        // sends.
        return paymentApi.removeBinding(
            autoPaymentBody = AutoPaymentBody(bindingId),
            token = token
        )
    }

    override suspend fun enableAutoPayment(
        paymentBody: AutoPaymentBody,
        token: String
    ): Response<ResponseBody> {
        return paymentApi.enableAutoPayment(
            body = paymentBody,
            token = token
        )
    }

    override suspend fun disableAutoPayment(token: String): Response<ResponseBody> {
        return paymentApi.disableAutoPayment(token)
    }

    override suspend fun getPaymentMessage(payMessageRequest: PayMessageRequest, token: String): Messages {
        return paymentApi.getPaySystemMessage(payMessageRequest, token)
    }

    /**
     * Private, so within this class only addNewCard reaches it; it is kept separate from the
     * overridden getPaymentLink overloads, which take PaymentInfo instead.
     */
    private suspend fun getCreateBindingPaymentLink(
        createBindingInfo: CreateBindingInfo,
        token: String
    ): PayServiceBasketResponseType {
        return paymentApi.getCreateBindingPaymentLink(
            createBindingInfo = createBindingInfo,
            token = token
        )
    }

    override suspend fun addNewCard(token: String): PayServiceBasketResponseType {
        // This must run first: the returned message text is the payload of the binding request.
        val messages = paymentApi.getPaySystemMessage(
            payMessageRequest = PayMessageRequest(BANK_CODE),
            token = token
        )
        // first() throws NoSuchElementException when the messages list is empty; any extra
        // messages are ignored.
        return CreateBindingInfo(messages.messages.first().message)
            .let { getCreateBindingPaymentLink(it, token) }
    }

    override suspend fun getActivatedCardInfo(
        token: String,
        scratchCardBody: ScratchCardInfoBody
    ): Response<ScratchCardInfoResult> {
        // Scratch-card calls use the mobile API URL instead of the ESB URL, and fail with
        // NoMobileUrlException when it is null.
        return retrofitProvider.getScratchCardApi(
            mobileUrl = urlConfigProvider.getMobileApiUrl()
                ?: throw UrlConfigRepositoryImpl.NoMobileUrlException()
        ).getInfoActivatedCard(
            token = token,
            scratchCardBody = scratchCardBody
        )
            ?: throw UrlConfigRepositoryImpl.NoMobileUrlException()
    }

    override suspend fun activateScratchCard(
        token: String,
        scratchCardBody: ScratchCardBody
    ): Response<ScratchCardResult> {
        return retrofitProvider.getScratchCardApi(
            mobileUrl = urlConfigProvider.getMobileApiUrl()
                ?: throw UrlConfigRepositoryImpl.NoMobileUrlException()
        ).activateScratchCard(
            token = token,
            scratchCardBody = scratchCardBody
        )
            ?: throw UrlConfigRepositoryImpl.NoMobileUrlException()
    }

    override suspend fun getCinemaApiPaymentMessage(token: String, key: String): Messages {
        // The key goes to the ESB bindings API here, whereas getPaymentMessage sends its
        // PayMessageRequest through paymentApi.
        return retrofitProvider.getBindingsApi(
            esbUrl = urlConfigProvider.getEsbUrl()
                ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
        ).getCinemaApiMessages(
            token = token,
            payMessageRequest = PayMessageRequest(key)
        )
            ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
    }

    override suspend fun getUserRegInfo(token: String): RegistrationItem {
        return retrofitProvider.getBindingsApi(
            esbUrl = urlConfigProvider.getEsbUrl()
                ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
        ).getRegInfoForUserInBilling(token)
            ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
    }

    companion object {
        /**
         * Sent as the PayMessageRequest key in addNewCard to look up the message used for card
         * binding.
         */
        private const val BANK_CODE = "ott.payment.bank.code"
        /**
         * Matched together with LK_TARIFF_NAME in getLKService; both values must equal what the
         * billing returns.
         */
        private const val LK_TARIFF_ID = "__balance__"
        private const val LK_TARIFF_NAME = "Личный счет"
    }

    override suspend fun setZentaNixTariff(
        token: String,
        productId: String,
        offerId: String
    ): ZentaNixTariffResult {
        // The product and offer ids go into one ZentaNixTariffBody; unsetZentaNixTariff sends only
        // the product id.
        return retrofitProvider.getBindingsApi(
            esbUrl = urlConfigProvider.getEsbUrl()
                ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
        ).setZentaNixOffer(
            token = token,
            zentaNixTariffBody = ZentaNixTariffBody(productId, offerId)
        )
            ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
    }

    override suspend fun unsetZentaNixTariff(
        token: String,
        productId: String
    ): ZentaNixTariffResult {
        return retrofitProvider.getBindingsApi(
            esbUrl = urlConfigProvider.getEsbUrl()
                ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
        ).unsetZentaNixOffer(
            token = token,
            unsetZentaNixTariffBody = UnsetZentaNixTariffBody(productId)
        )
            ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
    }

    override suspend fun addUserEmail(token: String, channel: String, email: String): AddEmailResult {
        // channel and email are passed through unchanged, with no check in this class.
        return retrofitProvider.getBindingsApi(
            esbUrl = urlConfigProvider.getEsbUrl()
                ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
        ).addUserEmail(token, channel, email)
            ?: throw UrlConfigRepositoryImpl.NoEsbUrlException()
    }
}
