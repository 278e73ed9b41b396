/*
 * Decides where a purchase flow goes next and publishes that decision as a one-off action.
 * checkPurchase sends service packages to checkServicePackage, which fetches the package off the
 * main thread and maps its status to a screen. It sends all other content to checkContentPurchase,
 * which asks for the available actions and picks either period choice or a return to root. Both
 * paths run in viewModelScope and end by setting mutableActions, which the UI observes through
 * actions. Only the inactive-package path builds a SubscriptionPeriodsModel to carry along.
 */
package com.zenrorio.feature.services.checkservicepurchase

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.service.items.ServicePackage as ServicePackageModel
import app.tornetro.pricing.ChannelActionMapper.ChannelAction
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.feature.pay.model.ContentType
import app.actions.GetActionsUseCase
import app.auth.session.SessionService as DrmInteractor
import servicegrid.ErrorMessageResolver
import app.util2.whenOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenrorio.util.architecture.SingleLiveEvent
import purchasecheck.PurchaseCheckAction
import app.common.android.ResourceHelper
import app.result.Result
import app.result.getOrNull
import app.servicepackage.ServicePackageDataSource as ServicePackageInteractor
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

    /**
     * Only this class writes here; observers get the read-only actions view below, so every
     * navigation decision comes from this class.
     */
    private val mutableActions: MutableLiveData<CheckServicePurchaseAction> = SingleLiveEvent()
    val actions: LiveData<CheckServicePurchaseAction> = mutableActions
    private var selectedServiceId: String? = null

    fun checkPurchase(payload: CheckServicePurchaseStatusFragment.Payload) {
        if (payload.contentType == ContentType.SERVICE_PACKAGE) {
            selectedServiceId = payload.id
            // needAuth plays no part in the fetch; it is only copied into the periods model when
            // the package turns out to be inactive.
            checkServicePackage(payload.id, payload.needAuth)
        } else {
            // Every type other than SERVICE_PACKAGE takes this path, channels included.
            checkContentPurchase(payload)
        }
    }

    /**
     * Builds the model for an inactive package about to be bought. The content button on and
     * INACTIVE status are fixed here. Missing advantage names
     * become empty strings, and missing periods become an empty list.
     */
    private fun buildSubscriptionPeriodsModel(servicePackage: ServicePackageModel, needAuth: Boolean): SubscriptionPeriodsModel =
        SubscriptionPeriodsModelImpl(
            serviceId = servicePackage.id,
            details = SubscriptionItem.Details.FullDetails(
                title = servicePackage.serviceName,
                description = servicePackage.serviceFullDescription,
                cover = servicePackage.horizontalPosterUrl,
                advantages = servicePackage.additionalParamsToShow
                    .map {
                        Advantage(
                            name = it.paramsDescription ?: "",
                            iconUrl = it.iconUrl
                        )
                    }
            ),
            periods = servicePackage.offerItems
                ?.map {
                    // Each offer item goes through periodMerger and is cast to
                    // SubscriptionItem.Period; a result of any other type throws
                    // ClassCastException and the model is not built.
                    periodMerger(it) as SubscriptionItem.Period
                }
                ?: emptyList(),
            isBtnContentEnabled = true,
            needAuth = needAuth,
            contentType = ContentType.SERVICE_PACKAGE,
            statusCode = StatusCode.INACTIVE
        )

    private fun checkContentPurchase(payload: CheckServicePurchaseStatusFragment.Payload) {
        viewModelScope.launch {
            // The device name is sent as the domain code, and isChannel is true only for CHANNEL
            // content. If getOrNull returns null, the also block is skipped and no action is
            // posted at all.
            @Suppress("UNCHECKED_CAST")
            (getActionsUseCase.execute(GetActionsUseCase.Param(
                id = payload.id,
                domainCode = drmInteractor.getDeviceName(),
                isChannel = payload.contentType == ContentType.CHANNEL
            )) as Result<ChannelAction>).getOrNull()?.also { channelAction ->
                val pervAction = when (channelAction) {
                    is ChannelAction.ChannelActionBase.ChannelActionWithFlag,
                    is ChannelAction.ChannelActionLabel -> {
                        // Example: if errorCode.actions is [BUY], the result is TO_PERIOD_CHOICE.
                        // An actions list without BUY, a null actions list or a null errorCode all
                        // fall through to CLOSE_TO_ROOT.
                        channelAction.errorCode?.actions?.let { actions ->
                            whenOrNull(actions.contains(TvodAction.BUY), PurchaseCheckAction.TO_PERIOD_CHOICE)
                                ?: PurchaseCheckAction.CLOSE_TO_ROOT
                        } ?: PurchaseCheckAction.CLOSE_TO_ROOT
                    }
                    else -> PurchaseCheckAction.CLOSE_TO_ROOT
                }
                // This is set on the coroutine's own dispatcher, the main thread for
                // viewModelScope, as LiveData.value requires.
                mutableActions.value = CheckServicePurchaseAction(
                    pervAction
                )
            }
        }
    }

    private fun checkServicePackage(id: String, needAuth: Boolean) {
        viewModelScope.launch {
            // The fetch runs on Dispatchers.IO with the device vendor name. withContext hands its
            // Result back to the main-thread coroutine, so the branches below can set
            // mutableActions directly.
            when (val packageResult = withContext(Dispatchers.IO) { servicePackageInteractor.fetchServicePackage(id, vendorProvider.getVendorName()) }) {
                is Result.Failure -> {
                    // A failed fetch turns its exception into a message through
                    // ErrorMessageResolver and routes to the error screen; no periods model is
                    // sent.
                    mutableActions.value = CheckServicePurchaseAction(
                        PurchaseCheckAction.TO_ERROR,
                        errorMessage = ErrorMessageResolver.resolveMessage(packageResult.exception, resourcesProvider, 2131951906)
                    )
                }
                is Result.Success -> {
                    val servicePackage = packageResult.value
                    // Statuses not listed below reach the else branch and post nothing, so the UI
                    // gets no action.
                    when(servicePackage.statusCode) {
                        // ACTIVE and BLOCKED are handled alike: the flow goes to the
                        // active-package screen with no periods model or message.
                        StatusCode.ACTIVE,
                        StatusCode.BLOCKED -> {
                            mutableActions.value = CheckServicePurchaseAction(
                                PurchaseCheckAction.TO_ACTIVE_SERVICE_PACKAGE,
                            )
                        }
                        // Only this branch builds the periods model, and it passes needAuth
                        // through into it.
                        StatusCode.INACTIVE -> {
                            mutableActions.value = CheckServicePurchaseAction(
                                PurchaseCheckAction.TO_PERIOD_CHOICE,
                                subscriptionPeriodsModel = buildSubscriptionPeriodsModel(servicePackage, needAuth)
                            )
                        }
                        // An UNSUPPORTED or missing status shows a fixed status-error string
                        // instead of a message taken from an exception.
                        StatusCode.UNSUPPORTED,
                        null -> {
                            mutableActions.value = CheckServicePurchaseAction(
                                PurchaseCheckAction.TO_ERROR,
                                errorMessage = resourcesProvider.getStringValue(R.string.in_app_subscription_status_error)
                            )
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
