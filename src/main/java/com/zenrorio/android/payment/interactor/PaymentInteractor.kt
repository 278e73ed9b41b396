/*
 * Declares the suspend operations behind payment flows: payment messages, auto-payment, payment
 * systems and availability, scratch cards, card bindings and payment links, balance and tariff
 * info, tariff changes, registration and e-mail. Every operation takes a token string alongside
 * its request data. Some return Retrofit Response wrappers, so the caller reads the HTTP status
 * and error body itself; others return parsed models, and the nullable ones leave a missing result
 * to the caller. Several list UrlConfigRepositoryImpl's NoEsbUrlException or NoMobileUrlException
 * in @Throws, which makes them checked for Java callers only; Kotlin callers get no compile-time
 * check.
 */
package com.zenrorio.android.payment.interactor

import com.zenrorio.android.payment.model.billing.AddEmailResult
import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.ZentaNixTariffResult
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.Balance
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
import okhttp3.ResponseBody
import retrofit2.Response

interface PaymentInteractor {
    companion object {
        /**
         * Default subjectType for getBalance, so a balance request that omits it targets this
         * subject type.
         */
        const val ABONENT_BALANCE_SUBJECT_TYPE = "abonent"
    }

    suspend fun getPaymentMessage(payMessageRequest: PayMessageRequest, token: String): Messages
    suspend fun enableAutoPayment(paymentBody: AutoPaymentBody, token: String): Response<ResponseBody>
    suspend fun disableAutoPayment(token: String): Response<ResponseBody>
    suspend fun getPaymentSystems(token: String): PaymentSystems?
    suspend fun getAvailability(dreId: String, token: String): Availability?
    @Throws(UrlConfigRepositoryImpl.NoMobileUrlException::class)
    suspend fun activateScratchCard(token: String, scratchCardBody: ScratchCardBody): Response<ScratchCardResult>
    @Throws(UrlConfigRepositoryImpl.NoMobileUrlException::class)
    suspend fun getActivatedCardInfo(
        token: String,
        scratchCardBody: ScratchCardInfoBody
    ): Response<ScratchCardInfoResult>

    /**
     * The two getPaymentLink overloads are chosen at compile time by the static PaymentInfo
     * subtype, so a value typed only as PaymentInfo matches neither and must be narrowed first.
     */
    suspend fun getPaymentLink(paymentInfo: PaymentInfo.PaymentInfoNewCard, token: String): Response<PayServiceBasketResponseType>
    suspend fun getPaymentLink(paymentInfo: PaymentInfo.PaymentInfoBinding, token: String): Response<PayServiceBasketResponseType>
    /**
     * Unlike getBindings, this keeps the Response wrapper, so status codes and error bodies stay
     * visible to the caller.
     */
    @Throws(UrlConfigRepositoryImpl.NoEsbUrlException::class)
    suspend fun getBindingsResponse(token: String): Response<GetBindingsResponseType>
    @Throws(UrlConfigRepositoryImpl.NoEsbUrlException::class)
    suspend fun getBindings(token: String): GetBindingsResponseType
    suspend fun removeCard(bindingId: String, token: String): Response<ResponseBody>
    @Throws(UrlConfigRepositoryImpl.NoEsbUrlException::class)
    suspend fun getCinemaApiPaymentMessage(token: String, key: String = ""): Messages
    @Throws(UrlConfigRepositoryImpl.NoEsbUrlException::class)
    suspend fun getUserRegInfo(token: String): RegistrationItem
    /**
     * subjectType has a default but comes before required parameters, so using the default means
     * passing the rest by name, e.g. getBalance(subjectId = id, token = t).
     */
    suspend fun getBalance(subjectType: String = ABONENT_BALANCE_SUBJECT_TYPE, subjectId: String, token: String): Balance?
    suspend fun getLKService(subjectType: String, subjectId: String, token: String): TariffInfo?
    suspend fun payFromLk(token: String, guid: String, serviceId: String, tariffId: String): PayLkResult
    @Throws(UrlConfigRepositoryImpl.NoEsbUrlException::class)
    suspend fun setZentaNixTariff(token: String, productId: String, offerId: String): ZentaNixTariffResult
    @Throws(UrlConfigRepositoryImpl.NoEsbUrlException::class)
    suspend fun unsetZentaNixTariff(token: String, productId: String): ZentaNixTariffResult
    @Throws(UrlConfigRepositoryImpl.NoEsbUrlException::class)
    suspend fun addUserEmail(token: String, channel: String, email: String): AddEmailResult
    /**
     * Returns the parsed basket directly, unlike the Response-wrapped getPaymentLink overloads.
     */
    suspend fun addNewCard(token: String): PayServiceBasketResponseType
}
