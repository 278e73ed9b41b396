/*
 * Deletes a saved payment card and reports the outcome to the screen through LiveData. deleteCard
 * sends a statistic event first. A card with no binding id gets an error result right away.
 * Otherwise progress is signalled, and on the IO dispatcher a token from drmInteractor is passed
 * with the binding id to paymentInteractor.removeCard. The response or failure becomes a
 * CardManageResult whose title and message are built from string resources and the card's payment
 * system and masked number.
 */
package com.zenrorio.feature.profile.pages.cardmanage.deletecard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiDeleteCardButtonPressed
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteCardViewModel(
    private val logger: Logger,
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val statisticSender: StatisticSender,
) : ViewModel() {

    /**
     * Carries no data: each Unit tells observers that a removal request has started. It is set
     * only when a binding id exists, so the immediate-error path never shows progress.
     */
    private val _showProgress: MutableLiveData<Unit> = MutableLiveData()
    val showProgress: LiveData<Unit> = _showProgress
    /**
     * Each deleteCard call yields exactly one result here, except when the launched work is
     * cancelled, which yields none.
     */
    private val _cardRemovedResult: MutableLiveData<CardManageResult> = MutableLiveData()
    val cardRemovedResult: LiveData<CardManageResult> = _cardRemovedResult

    /**
     * The message joins the fail text, payment system and masked pan with single spaces, and null
     * fields become empty strings, so a card with neither field ends in two trailing spaces.
     */
    private fun getErrorResult(cardData: PaymentMethodItem.PaymentCardItem): CardManageResult =
        CardManageResult(
            resourcesProvider.getString(R.string.error_header),
            String.format(
                "%s %s %s",
                resourcesProvider.getString(R.string.card_delete_fail_text),
                cardData.paymentSystem.orEmpty(),
                cardData.dotMaskedPan.orEmpty(),
            ),
        )

    /**
     * The title holds the success text, and the message holds only the card details: payment
     * system "VISA" and pan "•• 1234" give "VISA •• 1234".
     */
    private fun getSuccessResult(cardData: PaymentMethodItem.PaymentCardItem): CardManageResult =
        CardManageResult(
            resourcesProvider.getString(R.string.card_delete_success),
            String.format(
                "%s %s",
                cardData.paymentSystem.orEmpty(),
                cardData.dotMaskedPan.orEmpty(),
            ),
        )

    fun deleteCard(cardData: PaymentMethodItem.PaymentCardItem) {
        logger.d(TAG, "deleteCard() called for card $cardData")
        statisticSender.sendStatistic(UiDeleteCardButtonPressed())
        val bindingId = cardData.bindingId
        // With no binding id there is nothing to pass to removeCard, so the error is set
        // synchronously and no coroutine starts.
        if (bindingId == null) {
            _cardRemovedResult.value = getErrorResult(cardData)
        } else {
            // Setting value rather than posting requires deleteCard to run on the main thread.
            _showProgress.value = Unit
            viewModelScope.launch(Dispatchers.IO) {
                // Only fetching the token and removing the card count as failures of the removal
                val response = try {
                    val token = drmInteractor.getPersonalOfficeInfo().token
                    paymentInteractor.removeCard(
                        bindingId,
                        token
                    )
                } catch (cause: CancellationException) {
                    // Rethrowing lets viewModelScope cancel quietly when the ViewModel is cleared,
                    // instead of posting an error to a screen that is gone.
                    throw cause
                } catch (cause: Throwable) {
                    logger.e(TAG, "Failed to remove card $cardData", cause)
                    // postValue is needed because this runs on an IO thread, not the main thread.
                    _cardRemovedResult.postValue(getErrorResult(cardData))
                    return@launch
                }
                logger.d(TAG, "Removed card $cardData succeeded = ${response.isSuccessful}")
                // A response that arrives but is not successful is reported exactly like a thrown
                // failure.
                if (response.isSuccessful) {
                    _cardRemovedResult.postValue(getSuccessResult(cardData))
                } else {
                    _cardRemovedResult.postValue(getErrorResult(cardData))
                }
            }
        }
    }

    companion object {
        private const val TAG = "DeleteCardViewModel"
    }
}
