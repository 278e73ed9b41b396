/*
 * Drives a screen that switches autopayment on or off for one payment card. buildFragmentData
 * fills the screen from the card's autoPayment flag. onActionPressed first signals progress and
 * then uses the same flag to choose between cancelling and setting autopayment. Each branch
 * fetches personal office info on the IO dispatcher, passes its token to the payment call and
 * turns every outcome into a CardManageResult posted to autopaymentResult. The card data is passed
 * in on each call rather than stored, and the three LiveData fields are the view's only outputs.
 */
package com.zenrorio.feature.profile.pages.cardmanage.autopayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.profile.pages.cardmanage.autopayment.model.AutopaymentFragmentData
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiStopAutopaymentButtonPressed
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.walle.PersonalOfficeInfo

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

class CardAutopaymentViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val statisticSender: StatisticSender,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger,
) : ViewModel() {

    /**
     * Screen contents. buildFragmentData sets this synchronously on the calling thread, so the
     * view sees it at once.
     */
    private val fragmentDataMutable = MutableLiveData<AutopaymentFragmentData>()
    val fragmentData: LiveData<AutopaymentFragmentData> = fragmentDataMutable

    /**
     * Carries no data. Each value set here tells the view to show progress, and onActionPressed
     * sets it before any network work starts.
     */
    private val showProgressMutable = MutableLiveData<Unit>()
    val showProgress: LiveData<Unit> = showProgressMutable

    /**
     * Final outcome of a set or cancel. Background coroutines write it with postValue; the
     * missing-bindingId case writes it directly with value.
     */
    private val autopaymentResultMutable = MutableLiveData<CardManageResult>()
    val autopaymentResult: LiveData<CardManageResult> = autopaymentResultMutable

    /**
     * Sends the statistic event before launching any work, so the press is counted whatever the
     * network outcome.
     */
    private fun cancelAutopayment(cardData: PaymentMethodItem.PaymentCardItem) {
        statisticSender.sendStatistic(UiStopAutopaymentButtonPressed())
        // Runs on the IO dispatcher, which is why results below use postValue instead of assigning
        // value.
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, any other error becomes a failure result
            val officeInfoResult: CoroutineResult<PersonalOfficeInfo> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // If fetching office info failed, disableAutoPayment is skipped and the same throwable
            // is carried forward. The single when below then handles both failure sources.
            val result: CoroutineResult<Response<*>> = when (officeInfoResult) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(
                        paymentInteractor.disableAutoPayment(
                            officeInfoResult.value.token
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(officeInfoResult.value)
            }
            // There are three outcomes: a thrown error, an HTTP response outside Retrofit's
            // 200–299 success range, and a successful response. For example, a 500 response is not
            // an exception but still posts the error result.
            when (result) {
                is CoroutineResult.Failure -> {
                    logger.e(
                        TAG,
                        "Failed to cancel autopayment",
                        result.value
                    )
                    autopaymentResultMutable.postValue(getErrorCancelResult(cardData))
                }
                is CoroutineResult.Success -> {
                    val response = result.value
                    logger.d(TAG, "Canceled autopayment succeeded = ${response.isSuccessful}")
                    if (response.isSuccessful) {
                        autopaymentResultMutable.postValue(getSuccessCancelResult(cardData))
                    } else {
                        autopaymentResultMutable.postValue(getErrorCancelResult(cardData))
                    }
                }
            }
        }
    }

    /**
     * Subtitle example: with paymentSystem "VISA" and dotMaskedPan null, orEmpty turns null into
     * "", giving "VISA " with a trailing space.
     */
    private fun getAutopaymentCancelFragmentData(cardData: PaymentMethodItem.PaymentCardItem) = AutopaymentFragmentData(
        imageId = R.drawable.ic_card_manage_autopayment_cancel,
        title = resourcesProvider.getString(R.string.card_action_autopayment_unset),
        subtitle = String.format("%s %s", cardData.paymentSystem.orEmpty(), cardData.dotMaskedPan.orEmpty()),
        actionButtonText = resourcesProvider.getString(R.string.disable_button),
    )

    private fun getAutopaymentSetFragmentData(cardData: PaymentMethodItem.PaymentCardItem) = AutopaymentFragmentData(
        imageId = R.drawable.ic_card_manage_autopayment,
        title = resourcesProvider.getString(R.string.card_action_autopayment_set),
        subtitle = String.format("%s %s", cardData.paymentSystem.orEmpty(), cardData.dotMaskedPan.orEmpty()),
        actionButtonText = resourcesProvider.getString(R.string.action_connect),
    )

    /**
     * Subtitle format is the error_header_text string, then payment system, then masked PAN,
     * separated by spaces. The set variant below differs only in using error_header_text2.
     */
    private fun getErrorCancelResult(cardData: PaymentMethodItem.PaymentCardItem) = CardManageResult(
        title = resourcesProvider.getString(R.string.error_header), subtitle = String.format(
            "%s %s %s",
            resourcesProvider.getString(R.string.error_header_text),
            cardData.paymentSystem.orEmpty(),
            cardData.dotMaskedPan.orEmpty()
        )
    )

    private fun getErrorSetResult(cardData: PaymentMethodItem.PaymentCardItem) = CardManageResult(
        title = resourcesProvider.getString(R.string.error_header), subtitle = String.format(
            "%s %s %s",
            resourcesProvider.getString(R.string.error_header_text2),
            cardData.paymentSystem.orEmpty(),
            cardData.dotMaskedPan.orEmpty()
        )
    )

    /**
     * The success subtitle reuses the same two-part card line as the screen subtitle, so the
     * result names the card the user saw.
     */
    private fun getSuccessCancelResult(cardData: PaymentMethodItem.PaymentCardItem) = CardManageResult(
        title = resourcesProvider.getString(R.string.autopayment_unset_success),
        subtitle = String.format("%s %s", cardData.paymentSystem.orEmpty(), cardData.dotMaskedPan.orEmpty()),
    )

    private fun getSuccessSetResult(cardData: PaymentMethodItem.PaymentCardItem) = CardManageResult(
        title = resourcesProvider.getString(R.string.autopayment_set_success),
        subtitle = String.format("%s %s", cardData.paymentSystem.orEmpty(), cardData.dotMaskedPan.orEmpty()),
    )

    /**
     * Needs the card's bindingId for the request body, so it is checked before any coroutine is
     * launched.
     */
    private fun setAutopayment(cardData: PaymentMethodItem.PaymentCardItem) {
        logger.d(TAG, "setAutopayment() called with: cardData = $cardData")
        val bindingId = cardData.bindingId

        // With no bindingId, the error result is delivered synchronously through value, and no
        // office-info or network call is made. Assigning value this way requires the main thread,
        // as does onActionPressed.
        if (bindingId == null) {
            logger.w(TAG, "setAutopayment: bindingId is null. Can not set autopayment")
            autopaymentResultMutable.value = getErrorSetResult(cardData)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, any other error becomes a failure result
            val officeInfoResult: CoroutineResult<PersonalOfficeInfo> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // Same chain as cancelAutopayment, but enableAutoPayment also receives an
            // AutoPaymentBody built from the checked bindingId.
            val result: CoroutineResult<Response<*>> = when (officeInfoResult) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(
                        paymentInteractor.enableAutoPayment(
                            AutoPaymentBody(bindingId), officeInfoResult.value.token
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(officeInfoResult.value)
            }
            // The failure is logged together with the card data and throwable; both failure paths
            // post getErrorSetResult.
            when (result) {
                is CoroutineResult.Failure -> {
                    logger.e(
                        TAG,
                        "Failed to set autopayment for $cardData",
                        result.value
                    )
                    autopaymentResultMutable.postValue(getErrorSetResult(cardData))
                }
                is CoroutineResult.Success -> {
                    val response = result.value
                    logger.d(TAG, "Set autopayment for $cardData succeeded = ${response.isSuccessful}")
                    if (response.isSuccessful) {
                        autopaymentResultMutable.postValue(getSuccessSetResult(cardData))
                    } else {
                        autopaymentResultMutable.postValue(getErrorSetResult(cardData))
                    }
                }
            }
        }
    }

    /**
     * A true autoPayment flag yields the cancel layout and false yields the set layout.
     * onActionPressed branches on the same flag, so the button text matches the action only if the
     * same card data is passed to both.
     */
    fun buildFragmentData(cardData: PaymentMethodItem.PaymentCardItem) {
        logger.d(TAG, "buildFragmentData() called with: cardData = $cardData")
        fragmentDataMutable.value = if (cardData.autoPayment) {
            getAutopaymentCancelFragmentData(cardData)
        } else {
            getAutopaymentSetFragmentData(cardData)
        }
    }

    fun onActionPressed(cardData: PaymentMethodItem.PaymentCardItem) {
        logger.d(TAG, "onActionPressed() called with: cardData = $cardData")
        // Progress is signalled before branching. Even the null-bindingId path shows progress and
        // then immediately receives an error result.
        showProgressMutable.value = Unit

        if (cardData.autoPayment) {
            cancelAutopayment(cardData)
        } else {
            setAutopayment(cardData)
        }
    }

    companion object {
        /**
         * Tag passed to every logger call in this class.
         */
        private const val TAG = "CardAutopaymentViewModel"
    }
}
