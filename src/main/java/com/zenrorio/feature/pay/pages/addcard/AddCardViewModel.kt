/*
 * Loads the add-card page texts in two steps. It first fetches personal office info to get a
 * token, then requests payment messages with that token. Known message keys are mapped into an
 * AddCardTexts posted through LiveData. A progress flag is raised at the start and lowered on
 * success, on failure and again when the job completes. If either step fails, only the bundled
 * offer text is posted, on a separate stream, and the error is logged.
 */
package com.zenrorio.feature.pay.pages.addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.addcard.model.AddCardTexts
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.walle.PersonalOfficeInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callers observe the three read-only LiveData properties, which wrap the private mutable fields,
 * and start loading with loadContentText.
 */
class AddCardViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger
) : ViewModel() {

    private val contentTexts = MutableLiveData<AddCardTexts>()
    /**
     * Starts as false, so observers see no progress until loadContentText runs.
     */
    private val loadPageProgress = MutableLiveData(false)
    /**
     * Receives a value only when loading fails, because the success path posts to contentTexts
     * instead.
     */
    private val onOfferTextOnly = MutableLiveData<String>()

    val loadPageProgressObserver: LiveData<Boolean> = loadPageProgress
    val contentTextListener: LiveData<AddCardTexts> = contentTexts
    val onOfferTextOnlyListener: LiveData<String> = onOfferTextOnly

    companion object {
        const val TAG = "AddCardViewModel"
        /**
         * These keys are looked up in the map built from the server's message list.
         */
        private const val CREATE_BINDING_KEY = "ott.payment.binding.create"
        private const val FINISH_CREATE_KEY = "ott.payment.binding.finishcreate"
        private const val OFFER_TEXT = "ott.payment.binding.offertext"
    }

    fun loadContentText() {
        // postValue is used because every later update happens on the IO dispatcher, off the main
        // thread.
        loadPageProgress.postValue(true)

        viewModelScope
            .launch(Dispatchers.IO) {
                // Cancellation is rethrown, any other error becomes a failure result
                val officeResult: CoroutineResult<PersonalOfficeInfo> = try {
                    CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }

                // A failed office lookup skips the message request and carries the same throwable
                // forward, so one failure branch covers both steps.
                val messagesResult: CoroutineResult<Messages> = when (officeResult) {
                    is CoroutineResult.Success -> try {
                        CoroutineResult.Success(
                            paymentInteractor.getPaymentMessage(PayMessageRequest(""), officeResult.value.token)
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        CoroutineResult.Failure(e)
                    }
                    is CoroutineResult.Failure -> CoroutineResult.Failure(officeResult.value)
                }

                when (messagesResult) {
                    is CoroutineResult.Success -> {
                        // associate keeps the last message when a key appears more than once.
                        val texts = messagesResult.value.messages
                            .associate { it.key to it.message }

                        // A missing create or finish key becomes an empty string, while a missing
                        // offer key falls back to the binding_offer_text resource. For example, a
                        // response holding only the create key yields that text, an empty string
                        // and the bundled offer text.
                        contentTexts.postValue(
                            AddCardTexts(
                                texts[CREATE_BINDING_KEY] ?: "",
                                texts[FINISH_CREATE_KEY] ?: "",
                                texts[OFFER_TEXT] ?: resourcesProvider.getString(
                                    R.string.binding_offer_text
                                )
                            )
                        )
                        loadPageProgress.postValue(false)
                    }
                    is CoroutineResult.Failure -> {
                        val throwable = messagesResult.value
                        onOfferTextOnly.postValue(resourcesProvider.getString(R.string.binding_offer_text))
                        loadPageProgress.postValue(false)
                        // When the throwable has no message, a fixed text is logged in its place.
                        logger.e(
                            TAG,
                            throwable.message ?: "cannot get messages from @POST(\"/tricolor-online/get-message\")",
                            throwable
                        )
                    }
                }
            }.invokeOnCompletion {
                // Runs after success, failure or cancellation, so the progress flag is cleared
                // even when viewModelScope is cancelled mid-request.
                loadPageProgress.postValue(false)
            }
    }
}
