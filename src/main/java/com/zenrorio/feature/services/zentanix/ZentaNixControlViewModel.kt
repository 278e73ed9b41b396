/*
 * Drives the auto-renewal confirmation screen. setZentaNixPayload stores the ids and picks either
 * a tariff change or disabling auto-renewal, and onActionButtonClicked runs that choice. Both
 * paths fetch a token from drmInteractor and call paymentInteractor on the IO dispatcher. They
 * report Loading, Content or Error through state. The payload must be set before the click or the
 * screen-open event, since both read only what it stored.
 */
package com.zenrorio.feature.services.zentanix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.services.mapThrowableToErrorMessage
import app.dialog.ConfirmAction
import com.zenrorio.feature.services.model.ZentaNixPayload
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.StatisticGroupPurchases
import com.zenrorio.feature.statistic.pages.purchases.UiChangeRateScreenShown
import com.zenrorio.feature.statistic.pages.purchases.UiTurnOffAutopaymentScreenShown
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postError
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Confirmation screen for auto-renewal. The payload given to setZentaNixPayload decides the
 * titles, the button text, the action run on click and the statistic event.
 */
class ZentaNixControlViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val statisticSender: StatisticSender,
    private val logger: Logger,
) : ViewModel() {

    companion object {
        const val TAG = "ZentaNixControlVM"
    }

    /**
     * On success, Content holds the message to show: the result's message after a tariff change,
     * or a fixed string after disabling. On failure, Error holds a Throwable whose message is the
     * text to show.
     */
    private val stateMutable = MutableLiveData<State<String>>()
    val state: LiveData<State<String>> = stateMutable

    // Invoked when the action button is clicked; depends on the payload action
    private var action: (() -> Unit)? = null
    /**
     * These stay empty strings until a non-null payload is set, and since they are not LiveData, a
     * reader must read them after setZentaNixPayload.
     */
    var serviceName = ""
    var actionButtonName = ""
    var title = ""

    private var allowanceIdPayload: String? = null
    private var offerIdPayload: String? = null
    private var statisticEvent: StatisticGroupPurchases? = null

    fun setZentaNixPayload(payload: ZentaNixPayload?) {
        // A null payload changes nothing, so action and statisticEvent stay null, and both the
        // click and the screen-open event then do nothing.
        payload?.let { payload ->
            serviceName = payload.serviceName
            allowanceIdPayload = payload.allowanceId
            offerIdPayload = payload.offerId
            // Both ids are stored for either action, though only the CHANGE path reads offerId.
            when (payload.action) {
                ConfirmAction.CHANGE -> {
                    actionButtonName = resourcesProvider.getString(R.string.action_ok)
                    title = resourcesProvider.getString(R.string.current_rate_changed)
                    action = { changeOfferZentaNix() }
                    statisticEvent = UiChangeRateScreenShown()
                }
                ConfirmAction.CANCEL -> {
                    actionButtonName = resourcesProvider.getString(R.string.disable_button)
                    title = resourcesProvider.getString(R.string.disable_subscription)
                    action = { unsetOfferZentaNix() }
                    statisticEvent = UiTurnOffAutopaymentScreenShown()
                }
            }
        }
    }

    fun onActionButtonClicked() {
        action?.invoke()
    }

    fun sendZentaNixScreenOpen() {
        statisticEvent?.let { statisticSender.sendStatistic(it) }
    }

    private fun changeOfferZentaNix() {
        // Loading is posted before the id check, so a missing id shows up as Loading followed at
        // once by Error.
        stateMutable.postLoading()
        // The properties are copied into locals because mutable properties can't be smart-cast to
        // non-null, and the coroutine then uses exactly the values checked here.
        val allowanceId = allowanceIdPayload
        val offerId = offerIdPayload

        if (allowanceId == null || offerId == null) {
            val exception = IllegalArgumentException(resourcesProvider.getString(R.string.unexpected_error))
            logger.e(TAG, "allowanceId: $allowanceId, offerId: $offerId", exception)
            stateMutable.postError(exception)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // runCatching turns any exception from the token fetch or the tariff call into the
            // onFailure branch, so none escapes the coroutine.
            runCatching {
                val token = drmInteractor.getPersonalOfficeInfo().token
                paymentInteractor.setZentaNixTariff(token, allowanceId, offerId)
            }.onSuccess { result ->
                logger.d(TAG, "changeOfferZentaNix() onSuccess called with: result = $result")
                stateMutable.postContent(result.message)
            }.onFailure { error ->
                logger.d(TAG, "changeOfferZentaNix() onFailure() called with: error = $error")
                stateMutable.postError(Throwable(mapToErrorString(error)))
            }
        }
    }

    private fun unsetOfferZentaNix() {
        val allowanceId = allowanceIdPayload

        // Unlike changeOfferZentaNix, the id is checked before Loading is posted, and this failure
        // is not logged.
        if (allowanceId == null) {
            val exception = IllegalArgumentException(resourcesProvider.getString(R.string.unexpected_error))
            stateMutable.postError(exception)
            return
        }

        stateMutable.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val token = drmInteractor.getPersonalOfficeInfo().token
                paymentInteractor.unsetZentaNixTariff(token, allowanceId)
            }.onSuccess { result ->
                logger.d(TAG, "unsetOfferZentaNix() onSuccess called with: result = $result")
                // The call's result is only logged; the text shown is always the fixed
                // auto-renewal-disabled string.
                stateMutable.postContent(resourcesProvider.getString(R.string.auto_renewal_disabled))
            }.onFailure { error ->
                logger.d(TAG, "unsetOfferZentaNix() onFailure() called with: error = $error")
                stateMutable.postError(Throwable(mapToErrorString(error)))
            }
        }
    }

    /**
     * This delegates to mapThrowableToErrorMessage with the resources provider and
     * R.string.esb_adress_no_mds_error; both failure branches wrap the returned text in a new
     * Throwable.
     */
    private fun mapToErrorString(error: Throwable): String = mapThrowableToErrorMessage(
        error,
        resourcesProvider,
        R.string.esb_adress_no_mds_error
    )
}
