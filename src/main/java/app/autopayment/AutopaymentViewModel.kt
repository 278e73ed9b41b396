/*
 * Drives a screen that turns autopayment on or off for one payment card. buildFragmentData picks
 * the enabled or disabled look from the card's autoPayment flag and publishes it on fragmentData.
 * onActionPressed emits on actionPressed and then uses the same flag to start either the cancel
 * flow or the set flow. Each flow sends a button-pressed statistic, gets session info from
 * drmInteractor.checkStatus(), and calls paymentInteractor with its token on the IO dispatcher. It
 * then posts a success or error CardManageResult to cardManageResult, with a matching statistic.
 * The flows run in viewModelScope, so they stop when the view model is cleared.
 */
package app.autopayment

import com.zenrorio.R
import app.analytics2.PurchaseEvent.AutopaymentStartedEvent
import app.analytics2.PurchaseEvent.AutopaymentStoppedEvent
import app.analytics2.PurchaseEvent.StartAutopaymentErrorEvent
import app.analytics2.PurchaseEvent.StopAutopaymentErrorEvent
import app.analytics2.StartAutopaymentButtonPressedEvent
import app.analytics2.StopAutopaymentButtonPressedEvent
import app.autopayment2.AutopaymentFragmentData
import app.payment.PaymentApi
import app.common.android.ResourceHelper
import app.auth.session.SessionService
import statistics.StatisticSender
import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.walle.PersonalOfficeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import retrofit2.Response

/**
 * All four collaborators come in through the constructor; apart from the two image constants, the
 * only state kept here is the three LiveData pairs below.
 */
internal class AutopaymentViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val statisticSender: StatisticSender,
    private val resourcesProvider: ResourceHelper
) : ViewModel() {

    companion object {
        /**
         * Passed as imageId. The enabled screen uses this one, and the disabled screen uses the one
         * below.
         */
        private const val IC_AUTOPAYMENT_87 = 2131231060
        private const val IC_NO_AUTOPAYMENT_87 = 2131231059
    }

    /**
     * Each LiveData is exposed read-only while its mutable twin stays private, so only this class
     * can change what the screen shows.
     */
    private val mutableFragmentData = MutableLiveData<AutopaymentFragmentData>()
    val fragmentData: LiveData<AutopaymentFragmentData> = mutableFragmentData
    /**
     * actionPressed carries no data: every press sets Unit again, and LiveData still notifies
     * observers even though the value is equal to the last one.
     */
    private val mutableActionPressed = MutableLiveData<Unit>()
    val actionPressed: LiveData<Unit> = mutableActionPressed
    /**
     * Gets one value per finished set or cancel attempt, or at once when a card to enable has no
     * bindingId.
     */
    private val mutableCardManageResult = MutableLiveData<CardManageResult>()
    val cardManageResult: LiveData<CardManageResult> = mutableCardManageResult

    /**
     * Without a bindingId, no session check or network call happens. The set error result is
     * published at once, and no error statistic is sent, only the button-pressed one.
     */
    private fun setAutopayment(cardData: PaymentMethodItem.PaymentCardItem) {
        "setAutopayment() called with: cardData = $cardData"
        statisticSender.send(StartAutopaymentButtonPressedEvent(cardData.position))

        val bindingId = cardData.bindingId
        if (bindingId == null) {
            // setValue must run on the main thread, so onActionPressed has to be called from the
            // main thread.
            mutableCardManageResult.setValue(
                buildSetErrorResult(cardData)
            )
            return
        }

        // Inside the coroutine, results go out with postValue because LiveData rejects setValue
        // off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // If checkStatus throws, mapCatching skips the autoPayment call and the chain goes
            // straight to onFailure, so session and network failures share one error path.
            runCatching { drmInteractor.checkStatus() }
                .mapCatching { personalInfo: PersonalOfficeInfo ->
                    val autoPaymentBody = AutoPaymentBody(bindingId)
                    // The cast makes isSuccessful, code() and message() readable below. A result
                    // that is not a Response throws inside mapCatching and is handled as a
                    // failure.
                    paymentInteractor.autoPayment(autoPaymentBody, personalInfo.token) as Response<*>
                }
                .onFailure { throwable ->
                    // coroutine cancellation is not an error, let it propagate
                    if (throwable is CancellationException) throw throwable
                    "Failed to set autopayment for $cardData"
                    val errorDescription = throwable.message
                    // Only a ClientError supplies a code. For any other throwable the event gets a
                    // null code and just the message; for example, an IOException with message
                    // "timeout" sends (null, "timeout").
                    val code = (throwable as? AppException.InAppError.ClientError)?.code?.toString()
                    statisticSender.send(StartAutopaymentErrorEvent(code, errorDescription))
                    mutableCardManageResult.postValue(
                        buildSetErrorResult(cardData)
                    )
                }
                .onSuccess { paymentResponse ->
                    "Set autopayment for $cardData succeeded = ${paymentResponse.isSuccessful}"

                    // A response that arrives but reports failure still counts as an error. Its
                    // code and message are sent in place of an exception's code and message, and the
                    // user sees the same error result as on a throw.
                    if (paymentResponse.isSuccessful) {
                        statisticSender.send(AutopaymentStartedEvent(cardData.position))
                        mutableCardManageResult.postValue(
                            buildSetSuccessResult(cardData)
                        )
                    } else {
                        // Here the HTTP status becomes the code text; for example, a 500 reply
                        // sends "500" with the response's status message.
                        statisticSender.send(StartAutopaymentErrorEvent(paymentResponse.code().toString(), paymentResponse.message()))
                        mutableCardManageResult.postValue(
                            buildSetErrorResult(cardData)
                        )
                    }
                }
        }
    }

    /**
     * Unlike the set flow, there is no bindingId check here. The rest mirrors it, with stop events
     * and cancel results.
     */
    private fun cancelAutopayment(cardData: PaymentMethodItem.PaymentCardItem) {
        statisticSender.send(StopAutopaymentButtonPressedEvent(cardData.position))

        viewModelScope.launch(Dispatchers.IO) {
            runCatching { drmInteractor.checkStatus() }
                .mapCatching { personalInfo: PersonalOfficeInfo ->
                    paymentInteractor.getPaymentStatus(personalInfo.token) as Response<*>
                }
                .onFailure { throwable ->
                    // coroutine cancellation is not an error, let it propagate
                    if (throwable is CancellationException) throw throwable
                    val errorDescription = throwable.message
                    val code = (throwable as? AppException.InAppError.ClientError)?.code?.toString()
                    statisticSender.send(StopAutopaymentErrorEvent(code, errorDescription))
                    mutableCardManageResult.postValue(
                        buildCancelErrorResult(cardData)
                    )
                }
                .onSuccess {
                    "Canceled autopayment succeeded = ${it.isSuccessful}"
                    if (it.isSuccessful) {
                        statisticSender.send(AutopaymentStoppedEvent(cardData.position))
                        mutableCardManageResult.postValue(
                            buildCancelSuccessResult(cardData)
                        )
                    } else {
                        statisticSender.send(StopAutopaymentErrorEvent(it.code().toString(), it.message()))
                        mutableCardManageResult.postValue(
                            buildCancelErrorResult(cardData)
                        )
                    }
                }
        }
    }


    /**
     * Example: a card with autoPayment true gets the autopayment image, the enabled title and a
     * cancel button; false gets the other image, the disabled title and the include button.
     */
    fun buildFragmentData(cardData: PaymentMethodItem.PaymentCardItem) {
        "buildFragmentData() called with: cardData = $cardData"
        val fragmentData = if (cardData.autoPayment) {
            buildEnabledFragmentData(cardData)
        } else {
            buildDisabledFragmentData(cardData)
        }
        mutableFragmentData.setValue(fragmentData)
    }

    /**
     * actionPressed fires before any work starts, so observers learn of the press even when the
     * set flow returns early for a missing bindingId.
     */
    fun onActionPressed(cardData: PaymentMethodItem.PaymentCardItem) {
        "onActionPressed() called with: cardData = $cardData"
        mutableActionPressed.setValue(Unit)
        // The branch is decided by the flag in the passed cardData, not by any result stored here.
        // Callers must pass an updated item after a change, or a second press repeats the same
        // action.
        if (cardData.autoPayment) {
            cancelAutopayment(cardData)
        } else {
            setAutopayment(cardData)
        }
    }

    private fun buildEnabledFragmentData(cardData: PaymentMethodItem.PaymentCardItem): AutopaymentFragmentData {

        val autopaymentEnabled = resourcesProvider.getStringValue(R.string.router_access_autopayment_enabled)
        // A null paymentSystem or dotMaskedPan becomes empty, so the single space always remains;
        // a null pan with paymentSystem "VISA" gives "VISA " with a trailing space.
        val cardName = String.format("%s %s", cardData.paymentSystem ?: "", cardData.dotMaskedPan ?: "")
        val cancel = resourcesProvider.getStringValue(R.string.free_material_form_cancel)

        return AutopaymentFragmentData(
                imageId = IC_AUTOPAYMENT_87,
                title = autopaymentEnabled,
                subtitle = cardName,
                actionButtonText = cancel
        )
    }

    private fun buildDisabledFragmentData(cardData: PaymentMethodItem.PaymentCardItem): AutopaymentFragmentData {

        val autopaymentDisabled = resourcesProvider.getStringValue(R.string.pco_autopayment_disable)
        // Built the same way as the enabled subtitle; only the image, title and button text differ
        // between the two states.
        val cardName = String.format("%s %s", cardData.paymentSystem ?: "", cardData.dotMaskedPan ?: "")
        val includeCard = resourcesProvider.getStringValue(R.string.profile_include)

        return AutopaymentFragmentData(
                imageId = IC_NO_AUTOPAYMENT_87,
                title = autopaymentDisabled,
                subtitle = cardName,
                actionButtonText = includeCard
        )
    }

    private fun buildCancelErrorResult(cardData: PaymentMethodItem.PaymentCardItem): CardManageResult {

        val error = resourcesProvider.getStringValue(R.string.error)
        val cancelError = resourcesProvider.getStringValue(R.string.pco_autopayment_disable_error)
        // The error message comes first and the card name follows. If both card fields are null,
        // the subtitle is the message followed by two spaces.
        val cardName = String.format("%s %s %s", cancelError, cardData.paymentSystem ?: "", cardData.dotMaskedPan ?: "")

        return CardManageResult(
            title = error,
            subtitle = cardName
        )
    }

    private fun buildSetErrorResult(cardData: PaymentMethodItem.PaymentCardItem): CardManageResult {

        val error = resourcesProvider.getStringValue(R.string.error)
        val cancelError = resourcesProvider.getStringValue(R.string.pco_autopayment_enable_error)
        // The same layout as the cancel error, but with the enable-error text, so the two flows'
        // errors differ only in their first words.
        val cardName = String.format("%s %s %s", cancelError,  cardData.paymentSystem ?: "", cardData.dotMaskedPan ?: "")

        return CardManageResult(
            title = error,
            subtitle = cardName
        )
    }

    private fun buildCancelSuccessResult(cardData: PaymentMethodItem.PaymentCardItem): CardManageResult {

        // The cancel success uses the card-deleted string as its title, and the card name is the
        // subtitle.
        val cardDeleted = resourcesProvider.getStringValue(R.string.profile_card_deleted)
        val message = String.format("%s %s", cardData.paymentSystem ?: "", cardData.dotMaskedPan ?: "")

        return CardManageResult(
            title = cardDeleted,
            subtitle = message
        )
    }

    private fun buildSetSuccessResult(cardData: PaymentMethodItem.PaymentCardItem): CardManageResult {

        // The set success mirrors the cancel success, using the card-added string as its title.
        val cardAdded = resourcesProvider.getStringValue(R.string.profile_card_added)
        val message = String.format("%s %s", cardData.paymentSystem ?: "", cardData.dotMaskedPan ?: "")

        return CardManageResult(
                title = cardAdded,
                subtitle = message
        )
    }

}
