package com.zenrorio.feature.services.checkservicepurchase

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import catalog.ServicePackageModel
import channel.ChannelActions.ChannelAction
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.feature.pay.model.ContentType
import app.actions.GetActionsUseCase
import drm.DrmInteractor
import errors.resolveMessage
import app.util2.whenOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent
import purchasecheck.PurchaseCheckAction
import app.common.android.ResourceHelper
import app.result.Result
import result.getOrNull
import servicepackage.ServicePackageInteractor
import app.subscription.PeriodMerger
import app.device.vendor.DeviceVendorDetector

class CheckServicePurchaseViewModel(
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: DrmInteractor,
    private val servicePackageInteractor: ServicePackageInteractor,
    private val periodMerger: PeriodMerger,
    private val resourcesProvider: ResourceHelper,
    private val vendorProvider: DeviceVendorDetector
) : ViewModel(){

    private val mutableActions: MutableLiveData<CheckServicePurchaseAction> = SingleLiveEvent()
    val actions: LiveData<CheckServicePurchaseAction> = mutableActions
    /**
     * Set only for service packages; content checks leave the last stored id in place.
     */
    private var selectedServiceId: String? = null

    /**
     * Service packages go through the package status check; every other content type goes through
     * the actions check.
     */
    fun checkPurchase(payload: CheckServicePurchaseStatusFragment.Payload) {
        if (payload.contentType == ContentType.SERVICE_PACKAGE) {
            selectedServiceId = payload.id
            checkServicePackage(payload.id, payload.needAuth)
        } else {
            checkContentPurchase(payload)
        }
    }

    /**
     * Builds the model for an inactive package about to be bought. Auto-prolong on, no current
     * offer, an empty purchase PIN and INACTIVE status are fixed here. Missing advantage names
     * become empty strings, and missing periods become an empty list.
     */
    private fun buildSubscriptionPeriodsModel(servicePackage: ServicePackageModel, needAuth: Boolean): SubscriptionPeriodsModel =
        SubscriptionPeriodsModelImpl(
            serviceId = servicePackage.id,
            details = SubscriptionItem.Details.FullDetails(
                title = servicePackage.name,
                description = servicePackage.description,
                cover = servicePackage.cover,
                advantages = servicePackage.advantages
                    .map {
                        Advantage(
                            name = it.name ?: "",
                            iconUrl = it.iconUrl
                        )
                    }
            ),
            periods = servicePackage.periods
                ?.map {
                    // The cast throws ClassCastException if the merger returns anything other than
                    // a SubscriptionItem.Period.
                    periodMerger(it) as SubscriptionItem.Period
                }
                ?: emptyList(),
            zentaNix = true,
            hasCurrentOffer = null,
            needAuth = needAuth,
            purchaseHashedPin = "",
            contentType = ContentType.SERVICE_PACKAGE,
            serviceStatus = StatusCode.INACTIVE
        )

    /**
     * If the actions request yields no value, nothing is emitted and the screen receives no
     * action.
     */
    private fun checkContentPurchase(payload: CheckServicePurchaseStatusFragment.Payload) {
        viewModelScope.launch {
            getActionsUseCase(GetActionsUseCase.Param(
                contentId = payload.id,
                deviceName = drmInteractor.getDeviceName(),
                isChannel = payload.contentType == ContentType.CHANNEL
            )).getOrNull()?.also { channelAction ->
                val pervAction = when (channelAction) {
                    is ChannelAction.Flagged.ChannelActionWithFlag,
                    is ChannelAction.ChannelActionLabel -> {
                        // Only flagged or labelled actions can lead to period choice, decided by
                        // whether their error-code actions include BUY. A missing errorCode or
                        // actions list closes to root.
                        channelAction.errorCode?.actions?.let { actions ->
                            actions.contains(TvodAction.BUY).whenOrNull(PurchaseCheckAction.TO_PERIOD_CHOICE)
                                ?: PurchaseCheckAction.CLOSE_TO_ROOT
                        } ?: PurchaseCheckAction.CLOSE_TO_ROOT
                    }
                    else -> PurchaseCheckAction.CLOSE_TO_ROOT
                }
                mutableActions.value = CheckServicePurchaseAction(
                    pervAction
                )
            }
        }
    }

    private fun checkServicePackage(id: String, needAuth: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val packageResult = servicePackageInteractor.getServicePackage(id, vendorProvider.getVendorName())) {
                is Result.Failure -> {
                    // A failed package request leads to the error screen, with a message resolved
                    // from the exception.
                    mutableActions.value = CheckServicePurchaseAction(
                        PurchaseCheckAction.TO_ERROR,
                        resultMessage = packageResult.exception.resolveMessage(resourcesProvider, 2131951906)
                    )
                }
                is Result.Success -> {
                    val servicePackage = packageResult.value
                    // ACTIVE and BLOCKED lead to the active-package screen, and INACTIVE leads to
                    // period choice with a built model. UNSUPPORTED or a missing status leads to
                    // an error, and any other status emits nothing.
                    when(servicePackage.statusCode) {
                        StatusCode.ACTIVE,
                        StatusCode.BLOCKED -> {
                            mutableActions.value = CheckServicePurchaseAction(
                                PurchaseCheckAction.TO_ACTIVE_SERVICE_PACKAGE,
                            )
                        }
                        StatusCode.INACTIVE -> {
                            mutableActions.value = CheckServicePurchaseAction(
                                PurchaseCheckAction.TO_PERIOD_CHOICE,
                                subscriptionPeriods = buildSubscriptionPeriodsModel(servicePackage, needAuth)
                            )
                        }
                        StatusCode.UNSUPPORTED,
                        null -> {
                            mutableActions.value = CheckServicePurchaseAction(
                                PurchaseCheckAction.TO_ERROR,
                                resultMessage = resourcesProvider.getStringValue(R.string.in_app_subscription_status_error)
                            )
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
