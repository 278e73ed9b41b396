/*
 * Fetches an authorization offer and publishes it to the screen as a LiveData event that
 * subclasses trigger from their own coroutines. requestAuthOffer reads a domain code and a
 * personal-office guid from the DRM interactor. Only when both are non-empty does it ask the offer
 * use case for an offer. A ShowOffer result is posted to offer together with the caller's message,
 * and any other outcome calls the caller's onEmptyOffer callback.
 */
package com.zenrorio.feature.ralnora.pages.offer

import androidx.lifecycle.LiveData
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.concurrent.CancellationException

abstract class AbstractOfferViewModel(
    private val drmInteractor: DrmInteractor,
    private val getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase,
    statisticSender: StatisticSender,
    resourcesProvider: ResourcesProvider,
    logger: Logger,
) : RalnoRaBaseViewModel(statisticSender, resourcesProvider, logger) {

    /**
     * Written only through showOffer and exposed to observers as the read-only offer.
     */
    private val _offer = SingleLiveEvent<OfferPayload>()
    val offer: LiveData<OfferPayload> = _offer

    /**
     * postValue lets this be called from a background coroutine, and the value reaches observers
     * on the main thread.
     */
    private fun showOffer(offer: OfferPayload) = _offer.postValue(offer)

    protected suspend fun requestAuthOffer(message: String, onEmptyOffer: () -> Unit) {
        // Cancellation is rethrown, any other failure is turned into a null value
        val codeResult: CoroutineResult<String?> = try {
            CoroutineResult.Success(drmInteractor.getDomainCode())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val code = codeResult.getOrNull()
        // This read runs even when the domain code failed, so both DRM calls are always attempted
        // before the result is decided.
        val guidResult: CoroutineResult<String?> = try {
            CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo().guid)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val guid = guidResult.getOrNull()
        // The guid is required here but is not passed on; only the code goes into the Auth
        // request.
        if (code.isNullOrEmpty() || guid.isNullOrEmpty()) {
            onEmptyOffer()
        } else {
            val param = GetOfferOrPrivacyUseCase.Param.Auth(code)
            val offerRequest = getOfferOrPrivacyUseCase(param).getOrNull()
            when (offerRequest) {
                is PostGetOfferResult.ShowOffer -> showOffer(OfferPayload(message, offerRequest.offer))
                else -> onEmptyOffer()
            }
        }
        // Reached after both the offer and the empty-offer branch, but skipped if cancellation or
        // the use case call throws.
        hideProgressBar()
    }
}
