/*
 * Decides where the purchase-status screen goes next by checking what the user already owns.
 * loadData branches on content type. Service packages are fetched on the IO dispatcher, and their
 * status code picks the active-package screen, the period choice or an error. Other content asks
 * GetActionsUseCase for its available actions and offers a period choice only when BUY is among
 * them. Each outcome is posted as one CheckServicePurchaseAction to a SingleLiveEvent-backed
 * stream that the screen observes.
 */
package com.zenrorio.feature.services.checkservicepurchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.mapThrowableToErrorMessage
import com.zenrorio.feature.services.mapper.OfferSubscriptionToPeriodMapper
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.service.api.GetServicePackagesInteractor
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import purchasecheck.PurchaseCheckAction

class CheckServicePurchaseStatusViewModel(
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: DrmInteractor,
    private val servicePackageInteractor: GetServicePackagesInteractor,
    private val periodMerger: OfferSubscriptionToPeriodMapper,
    private val resourcesProvider: ResourcesProvider
) : ViewModel() {
    /**
     * Results are posted with postValue because loadServicePackage emits from a Dispatchers.IO
     * coroutine, and LiveData rejects setValue off the main thread.
     */
    private val _action: MutableLiveData<CheckServicePurchaseAction> = SingleLiveEvent()
    val action: LiveData<CheckServicePurchaseAction> = _action
    /**
     * Set only on the service-package path, before loading starts; other content types leave any
     * previous value in place.
     */
    var serviceId: String? = null

    fun loadData(payload: CheckServicePurchaseStatusFragment.Payload) {
        if (payload.contentType == ContentType.SERVICE_PACKAGE) {
            serviceId = payload.id
            // needAuth is not used for the lookup itself; it is carried into the period model
            // built for inactive packages.
            loadServicePackage(payload.id, payload.needAuth)
        } else {
            loadActions(payload)
        }
    }

    private fun loadServicePackage(id: String, needAuth: Boolean) {
        // Launched in viewModelScope, so the request is cancelled when the ViewModel is cleared
        // and no stale action is posted afterwards.
        viewModelScope.launch(Dispatchers.IO) {
            val callResult = servicePackageInteractor.getSingleServicePackage(id)
            when (callResult) {
                is CoroutineResult.Failure -> {
                    _action.postValue(
                        CheckServicePurchaseAction(
                            action = PurchaseCheckAction.TO_ERROR,
                            errorMessage = mapThrowableToErrorMessage(
                                callResult.value,
                                resourcesProvider,
                                R.string.err_mds_unavailable
                            )
                        )
                    )
                }
                is CoroutineResult.Success -> {
                    val servicePackage = callResult.value

                    when (servicePackage.statusCode) {
                        // BLOCKED is grouped with ACTIVE, so a blocked package also leads to the
                        // active-package screen rather than to a new purchase.
                        StatusCode.ACTIVE,
                        StatusCode.BLOCKED -> {
                            _action.postValue(
                                CheckServicePurchaseAction(
                                    action = PurchaseCheckAction.TO_ACTIVE_SERVICE_PACKAGE
                                )
                            )
                        }
                        // Only an inactive package offers periods to buy, so only this branch
                        // builds a SubscriptionPeriodsModel.
                        StatusCode.INACTIVE -> {
                            _action.postValue(
                                CheckServicePurchaseAction(
                                    action = PurchaseCheckAction.TO_PERIOD_CHOICE,
                                    subscriptionPeriodsModel = buildInactiveSubscriptionPeriodsModel(servicePackage, needAuth)
                                )
                            )
                        }
                        // A null status is listed explicitly next to UNSUPPORTED so that the when
                        // covers every value of the nullable status code.
                        StatusCode.UNSUPPORTED,
                        null -> {
                            _action.postValue(
                                CheckServicePurchaseAction(
                                    action = PurchaseCheckAction.TO_ERROR,
                                    errorMessage = resourcesProvider.getString(R.string.unexpected_error)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A missing param description becomes an empty advantage name. Null offerItems yields an empty
     * period list, and each offer is converted to a period through periodMerger.
     */
    private fun buildInactiveSubscriptionPeriodsModel(
        servicePackage: ServicePackage,
        needAuth: Boolean
    ): SubscriptionPeriodsModel {
        val name = servicePackage.serviceName
        val description = servicePackage.serviceFullDescription
        val posterUrl = servicePackage.horizontalPosterUrl
        val advantages = servicePackage.additionalParamsToShow.map { additionalParams ->
            Advantage(

                name = additionalParams.paramsDescription ?: "",
                iconUrl = additionalParams.iconUrl
            )
        }
        // statusCode is fixed to INACTIVE and isBtnContentEnabled to true, since this builder is
        // called only from the INACTIVE branch.
        return SubscriptionPeriodsModelImpl(
            serviceId = servicePackage.id,
            details = SubscriptionItem.Details.FullDetails(
                name,
                description,
                posterUrl,
                advantages
            ),
            periods = servicePackage.offerItems?.map {
                periodMerger.invoke(it)
            } ?: listOf(),
            isBtnContentEnabled = true,
            needAuth = needAuth,
            contentType = ContentType.SERVICE_PACKAGE,
            statusCode = StatusCode.INACTIVE
        )
    }

    private fun loadActions(
        payload: CheckServicePurchaseStatusFragment.Payload
    ) {
        // Unlike the package path, this runs on viewModelScope's default dispatcher. When
        // getOrNull returns null, nothing is posted and the observer receives no action.
        viewModelScope.launch {
            getActionsUseCase(
                GetActionsUseCase.Param(
                    payload.id,
                    drmInteractor.getDomainCode(),
                    payload.contentType == ContentType.CHANNEL
                )
            ).getOrNull()?.let { actionsResult ->
                _action.postValue(
                    CheckServicePurchaseAction(
                        action = actionsResult.let { result ->
                            // Only action/text results may offer a purchase; anything else closes the flow
                            when {
                                // Both result types expose action, so after this check
                                // result.action can be read for either of them.
                                result is ActionsMapper.ActionsResult.Success.Action ||
                                    result is ActionsMapper.ActionsResult.Text -> {
                                    // A null action or a null actions list closes to root.
                                    // Otherwise BUY decides the outcome: for example, [BUY, PLAY]
                                    // gives TO_PERIOD_CHOICE, while [PLAY] makes the then call
                                    // produce nothing and the elvis falls back to CLOSE_TO_ROOT.
                                    result.action?.actions?.let { actions ->
                                        actions.contains(TvodAction.BUY)
                                            .then(PurchaseCheckAction.TO_PERIOD_CHOICE)
                                            ?: PurchaseCheckAction.CLOSE_TO_ROOT
                                    } ?: PurchaseCheckAction.CLOSE_TO_ROOT
                                }
                                else -> PurchaseCheckAction.CLOSE_TO_ROOT
                            }
                        }
                    )
                )
            }
        }
    }
}
