/*
 * Loads one of three texts (privacy policy, user agreement or promo rules) and exposes either a
 * title-and-text pair or a localized error string for the screen to observe. Each public open call
 * launches a coroutine in viewModelScope, and its result goes to a matching Loaded or Error
 * handler that posts to document or error. Privacy and agreement texts come from the offer use
 * case with different params. Promo text needs a DRM token first, then a payment message looked up
 * by a campaign key. The two LiveData are the only shared state, and both use postValue.
 */
package com.zenrorio.feature.profile.pages.support.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

class DocumentTextViewModel(
    private val getOfferUseCase: GetOfferOrPrivacyUseCase,
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger,
) : ViewModel() {

    /**
     * Carries only the user-facing message; the throwable behind it goes to the logger and never
     * reaches observers.
     */
    private val errorMutable = MutableLiveData<String>()
    val error: LiveData<String> = errorMutable

    /**
     * Observers get a title from string resources plus the loaded body text.
     */
    private val documentMutable = MutableLiveData<DocumentFragmentData>()
    val document: LiveData<DocumentFragmentData> = documentMutable

    fun openPrivacyPolicy() {
        logger.d(TAG, "openPrivacy() called")
        viewModelScope.launch {
            // Param.Privacy selects the privacy text; a Failure carries the thrown error.
            when (val privacyPolicyResponse = getOfferUseCase(GetOfferOrPrivacyUseCase.Param.Privacy)) {
                is CoroutineResult.Failure -> onPrivacyError(privacyPolicyResponse.value)
                is CoroutineResult.Success -> onPrivacyLoaded(privacyPolicyResponse.value)
            }
        }
    }

    private fun onPrivacyLoaded(postGetOfferResult: PostGetOfferResult) {
        logger.d(TAG, "onPrivacyLoaded() called with: postGetOfferResult = $postGetOfferResult")
        when (postGetOfferResult) {
            // A missing offer is reported like a failure but with a null throwable, so the log
            // entry has no stack trace.
            PostGetOfferResult.NoOffer -> onPrivacyError()
            is PostGetOfferResult.ShowOffer -> {
                val title = resourcesProvider.getString(R.string.msg_privacy_policy)
                val text = postGetOfferResult.offer
                documentMutable.postValue(DocumentFragmentData(title, text))
            }
        }
    }

    private fun onPrivacyError(throwable: Throwable? = null) {
        logger.e(TAG, "onPrivacyError() called", throwable)
        errorMutable.postValue(resourcesProvider.getString(R.string.no_privacy_policy))
    }

    fun openUserAgreement() {
        logger.d(TAG, "openUserAgreement() called")
        viewModelScope.launch {
            // Param.Common is the parameter used for the user agreement.
            when (val userAgreementResponse = getOfferUseCase(GetOfferOrPrivacyUseCase.Param.Common)) {
                is CoroutineResult.Failure -> onUserAgreementError(userAgreementResponse.value)
                is CoroutineResult.Success -> onUserAgreementLoaded(userAgreementResponse.value)
            }
        }
    }

    private fun onUserAgreementLoaded(postGetOfferResult: PostGetOfferResult) {
        logger.d(TAG, "onUserAgreementLoaded() called with: postGetOfferResult = $postGetOfferResult")
        when (postGetOfferResult) {
            PostGetOfferResult.NoOffer -> onUserAgreementError()
            is PostGetOfferResult.ShowOffer -> {
                val title = resourcesProvider.getString(R.string.user_agreement)
                val text = postGetOfferResult.offer
                documentMutable.postValue(DocumentFragmentData(title, text))
            }
        }
    }

    private fun onUserAgreementError(throwable: Throwable? = null) {
        logger.e(TAG, "onUserAgreementError() called", throwable)
        errorMutable.postValue(resourcesProvider.getString(R.string.no_user_agreement))
    }

    fun openPromoText(campaignId: String?) {
        logger.d(TAG, "openPromoText() called with: campaignId = $campaignId")
        viewModelScope.launch {
            // A null campaignId skips the network call and goes straight to the promo error.
            if (campaignId != null) {
                // For example, campaignId "42" gives the key "campaignDescription.42".
                val campaign = PROMO_TEXT_KEY + campaignId
                loadMessage(campaign)
            } else onPromoTextError()
        }
    }

    /**
     * Only the first message's text is used, so an empty message list yields Success(null), which
     * onPromoTextLoaded turns into an error.
     */
    private suspend fun loadMessage(key: String) {
        // Cancellation is rethrown; any other failure becomes a Failure result
        val result = try {
            val token = drmInteractor.getToken()
            CoroutineResult.Success(
                paymentInteractor.getCinemaApiPaymentMessage(token, key).messages.firstOrNull()?.message
            )
        } catch (e: CancellationException) {
            // Rethrowing lets the coroutine stop when viewModelScope is cancelled instead of
            // posting an error.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        when (result) {
            is CoroutineResult.Failure -> onPromoTextError(result.value)
            is CoroutineResult.Success -> onPromoTextLoaded(result.value)
        }
    }

    private fun onPromoTextLoaded(text: String?) {
        logger.d(TAG, "onPromoTextLoaded() called with: text = $text")
        // Both null and "" lead to the promo error rather than an empty document.
        if (!text.isNullOrEmpty()) {
            val title = resourcesProvider.getString(R.string.promo_rule)
            documentMutable.postValue(DocumentFragmentData(title, text))
        } else onPromoTextError()
    }

    private fun onPromoTextError(throwable: Throwable? = null) {
        // Unlike the other two error handlers, this one logs at debug level.
        logger.d(TAG, "onPromoTextError() called with: throwable = $throwable")
        errorMutable.postValue(resourcesProvider.getString(R.string.no_promo_rules))
    }

    companion object {
        private const val TAG = "DocumentTextViewModel"
        /**
         * Prefixed to the campaign id to form the payment message key.
         */
        private const val PROMO_TEXT_KEY = "campaignDescription."
    }
}
