/*
 * Backs a confirmation screen that either changes a tariff offer or cancels one. applyPayload must
 * run first: based on the payload's action, it fills the visible texts and stores which request
 * performAction will run and which event sendStatisticEvent will send. Until then, both calls do
 * nothing. A request runs on Dispatchers.IO and reports loading, a success message string or an
 * error through the loading LiveData.
 */
package app.zentanix

import com.zenrorio.R
import kotlinx.coroutines.Dispatchers
import app.analytics2.ChangeRateScreenShownEvent
import app.analytics2.PurchaseEvent
import app.analytics2.TurnOffAutopaymentScreenShownEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.services.model.ZentaNixPayload
import app.dialog.ConfirmAction
import app.ui.ext.setError
import app.ui.ext.setLoading
import app.ui.ext.setSuccess
import com.zenrorio.android.payment.model.billing.ZentaNixTariffResult
import com.zenrorio.util.architecture.State
import kotlinx.coroutines.launch
import app.payment.PaymentApi
import app.common.android.ResourceHelper
import servicegrid.ErrorMessageResolver
import app.auth.session.SessionService
import statistics.StatisticSender

internal class ZentaNixViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper,
    private val statisticSender: StatisticSender
) : ViewModel() {

    /**
     * Holds a loading, success or error State whose success value is a message string. The screen
     * reads it only through the read-only loading property.
     */
    private val loadingData = MutableLiveData<State<Any>>()

    val loading: LiveData<State<Any>> = loadingData

    private var allowanceId: String? = null

    private var offerId: String? = null

    /**
     * Either changeOfferZentaNix or unsetOfferZentaNix, chosen by applyPayload. It stays null if
     * no payload has been applied, so performAction is a no-op.
     */
    private var onAction: (() -> Unit)? = null

    private var statisticEvent: PurchaseEvent? = null

    var title: String = ""
        private set

    var buttonText: String = ""
        private set

    var description: String = ""
        private set

    /**
     * Sets loading before checking anything. Both ids are copied into local vals so the null check
     * smart-casts them for the coroutine. If either id is null, no request is made and an error
     * carrying the unknown-error string is posted.
     */
    private fun changeOfferZentaNix() {
        loadingData.setLoading()
        val offerId = offerId
        val allowanceId = allowanceId
        if (offerId == null || allowanceId == null) {
            val error = IllegalArgumentException(resourcesProvider.getStringValue(R.string.services_unknown_error))
            loadingData.setError(error)
        } else {
            // Fetches the session token with checkStatus and then sends the update. Either call
            // may throw; runCatching turns that into an error whose message ErrorMessageResolver
            // derives, using the change-offer unknown-error string as the fallback. On success,
            // the result is cast to ZentaNixTariffResult and its message is posted.
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    paymentInteractor.updatePaymentInfo(
                        drmInteractor.checkStatus().token,
                        offerId,
                        allowanceId
                    )
                }
                    .fold(
                        onSuccess = {
                            loadingData.setSuccess((it as ZentaNixTariffResult).message)
                        },
                        onFailure = {
                            loadingData.setError(Throwable(ErrorMessageResolver.resolveMessage(it, resourcesProvider, R.string.services_error_pay_change_offer_unknown_error)))
                        }
                    )
            }
        }
    }

    /**
     * Only offerId is required here. When it is missing, the error is posted without a loading
     * state first. On success, the message is a fixed cancel-success string rather than anything
     * from the response.
     */
    private fun unsetOfferZentaNix() {
        val offerId = offerId
        if (offerId == null) {
            loadingData.setError(IllegalArgumentException(resourcesProvider.getStringValue(R.string.services_unknown_error)))
        } else {
            loadingData.setLoading()
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    paymentInteractor.getPaymentOptions(
                        drmInteractor.checkStatus().token,
                        offerId
                    )
                }
                    .fold(
                        onSuccess = {
                            loadingData.setSuccess(resourcesProvider.getStringValue(R.string.services_menu_actions_cancel_auto_prolong_scusses_message))
                        },
                        onFailure = { loadingData.setError(Throwable(ErrorMessageResolver.resolveMessage(it, resourcesProvider, R.string.services_error_pay_change_offer_unknown_error))) }
                    )
            }
        }
    }

    fun performAction() {
        onAction?.invoke()
    }

    fun sendStatisticEvent() {
        statisticEvent?.let { statisticSender.send(it) }
    }

    /**
     * A null payload leaves every field as it was. For example, with action CANCEL the button gets
     * the cancel string and onAction becomes unsetOfferZentaNix, so a later performAction sends
     * the cancel request. The screen-shown event is stored for sendStatisticEvent.
     */
    fun applyPayload(payload: ZentaNixPayload?) {
        payload?.let {
            title = payload.serviceName
            offerId = payload.allowanceId
            allowanceId = payload.offerId
            when (payload.action) {
                ConfirmAction.CHANGE -> {
                    buttonText = resourcesProvider.getStringValue(R.string.general_da)
                    description = resourcesProvider.getStringValue(R.string.services_menu_actions_change_rate_description)
                    onAction = { changeOfferZentaNix() }
                    statisticEvent = ChangeRateScreenShownEvent()
                }

                ConfirmAction.CANCEL -> {
                    buttonText = resourcesProvider.getStringValue(R.string.services_menu_actions_cancel)
                    description = resourcesProvider.getStringValue(R.string.services_menu_actions_cancel_auto_prolong_description)
                    onAction = { unsetOfferZentaNix() }
                    statisticEvent = TurnOffAutopaymentScreenShownEvent()
                }

            }
        }
    }

    companion object
}
