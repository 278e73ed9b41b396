/*
 * Loads a single service package by id and turns it into screen state: package details, a list of
 * prolong offers and a subscription-periods model. loadData starts the fetch on the IO dispatcher
 * and shows progress until the job completes. On success, onServicePackageReceived maps the
 * package, posts details and offers, and stores the periods model. On failure, onFailure posts an
 * error message. The stored id and name are reused by reloadData and by the statistic events, so
 * those events carry empty values until loadData has run.
 */
package com.zenrorio.feature.services.active

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.mapThrowableToErrorMessage
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.ProlongOfferDetails
import com.zenrorio.feature.services.model.ServicePackageDetails
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiBenefitsButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiCompositionPurchaseButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSelectSubscriptionButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSubscriptionScreenShown
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.proto.events.purchases.PurchasesSource
import com.zenrorio.service.api.GetServicePackagesInteractor
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.ProlongOffer
import com.zenrorio.service.model.innapptype.InappType
import com.zenrorio.service.tariff.shouldBeShown
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServicePackageViewModel(
    private val logger: Logger,
    private val servicePackageInteractor: GetServicePackagesInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository,
    private val statisticSender: StatisticSender
) : ViewModel() {
    /**
     * Mutable holders stay private and are exposed only through the read-only LiveData fields
     * below and their getters.
     */
    private val errorMutable = MutableLiveData<String>()
    private val progressMutable = MutableLiveData<Boolean>()
    private val servicePackageDetailsMutable = SingleLiveEvent<ServicePackageDetails>()
    private val offerListMutable = SingleLiveEvent<List<ProlongOfferDetails>>()
    /**
     * Stays null until a package arrives or setSubscriptionPeriodsModel is called.
     */
    private var subscriptionPeriodsModel: SubscriptionPeriodsModel? = null

    private val error: LiveData<String> = errorMutable

    private val progress: LiveData<Boolean> = progressMutable
    private val servicePackageDetails: LiveData<ServicePackageDetails> = servicePackageDetailsMutable
    private val offerList: LiveData<List<ProlongOfferDetails>> = offerListMutable

    /**
     * Set by loadData. reloadData does nothing while this is still null.
     */
    private var servicePackageId: String? = null
    private var servicePackageName = ""
    private var advantages = mutableListOf<Advantage>()

    /**
     * The current offer, when present, always comes first with isCurrent = true, followed by the
     * allowed offers in their own order. For example, one current and two allowed offers give
     * three entries, only the first marked current. A null endDate or allowanceId becomes "" in
     * every entry.
     */
    private fun buildProlongOfferList(servicePackage: ServicePackage): MutableList<ProlongOfferDetails> {
        val list = mutableListOf<ProlongOfferDetails>()
        val endDate = servicePackage.endDate ?: ""
        val allowanceId = servicePackage.allowanceId ?: ""
        servicePackage.currentProlongOffer?.let {
            list.add(
                it.toOfferDetails(
                    isCurrent = true,
                    endDate = endDate,
                    allowanceId = allowanceId
                )
            )
        }
        servicePackage.allowedProlongOffer?.let {
            list.addAll(
                it.map { offer ->
                    offer.toOfferDetails(
                        isCurrent = false,
                        endDate = endDate,
                        allowanceId = allowanceId
                    )
                }
            )
        }
        return list
    }

    /**
     * Replaces any earlier model, so after a reload the getter returns the model for the latest
     * package.
     */
    private fun buildSubscriptionPeriodsModel(
        servicePackageId: String,
        statusCode: StatusCode?,
        serviceName: String
    ) {
        this.subscriptionPeriodsModel = SubscriptionPeriodsModelImpl(
            serviceId = servicePackageId,
            details = SubscriptionItem.Details.ShortDetails(title = serviceName),
            contentType = ContentType.SERVICE_PACKAGE,
            statusCode = statusCode
        )
    }

    /**
     * The status must be ACTIVE and the package must not be an in-app purchase of either store
     * type. A null inappType passes this check.
     */
    private fun canShowOfferList(servicePackage: ServicePackage): Boolean {
        return servicePackage.statusCode == StatusCode.ACTIVE && servicePackage.inappType != InappType.GOOGLE && servicePackage.inappType != InappType.APPLE
    }

    /**
     * A package bought through GOOGLE or APPLE gets a store-specific warning string. Any other
     * type, including null, gets no warning.
     */
    private fun getInAppWarning(inAppType: InappType?): String? {
        return when (inAppType) {
            InappType.GOOGLE -> resourcesProvider.getString(R.string.purchase_on_device_not_available_google)
            InappType.APPLE -> resourcesProvider.getString(R.string.purchase_on_device_not_available_apple)
            else -> null
        }
    }

    private fun hasCurrentProlongOffer(servicePackage: ServicePackage): Boolean {
        return servicePackage.currentProlongOffer != null
    }

    /**
     * Runs on the IO coroutine, so the message is posted with postValue instead of being set
     * directly.
     */
    private fun onFailure(throwable: Throwable) {
        logger.d(TAG, "onFailure() called with: throwable = $throwable")
        errorMutable.postValue(
            mapThrowableToErrorMessage(
                throwable = throwable,
                resourcesProvider = resourcesProvider,
                noMDSStringId = R.string.err_gsop_nomds
            )
        )
    }

    private fun onServicePackageReceived(servicePackage: ServicePackage) {
        logger.d(TAG, "onServicePackageReceived() called with: servicePackage = $servicePackage")
        // The advantages list is cleared and refilled in a separate coroutine on the main
        // dispatcher, not on the IO thread that runs this method. An entry with a null description
        // gets the name "".
        viewModelScope.launch(Dispatchers.Main) {
            advantages.clear()
            servicePackage.additionalParamsToShow.forEach {
                advantages.add(Advantage(name = it.paramsDescription ?: "", iconUrl = it.iconUrl))
            }
        }
        servicePackageDetailsMutable.postValue(servicePackage.toServicePackageDetails())
        // Offers are posted only for eligible packages with at least one offer. Otherwise
        // offerList keeps whatever value it held before.
        if (canShowOfferList(servicePackage)) {
            val list = buildProlongOfferList(servicePackage)
            if (list.isNotEmpty()) {
                offerListMutable.postValue(list)
            }
        }
        buildSubscriptionPeriodsModel(
            servicePackageId = servicePackage.id,
            statusCode = servicePackage.statusCode,
            serviceName = servicePackage.serviceName
        )
    }

    /**
     * Returns null when additionalParams is null. The caller compares the result with true, so
     * null counts as false.
     */
    private fun shouldShowAdvantages(servicePackage: ServicePackage): Boolean? {
        return servicePackage.additionalParams?.any { it.shouldBeShown() }
    }

    /**
     * A null offerPrice gives price "". Otherwise the price is formatted with the currency string
     * read from settings at mapping time.
     */
    private fun ProlongOffer.toOfferDetails(
        isCurrent: Boolean = false,
        endDate: String,
        allowanceId: String
    ): ProlongOfferDetails {
        return ProlongOfferDetails(
            offerId = offerId,
            price = offerPrice?.toCorrectPriceWithCurrency(settingsRepository.currencyString) ?: "",
            subscriptionDuration = duration,
            isCurrent = isCurrent,
            endDate = endDate,
            allowanceId = allowanceId
        )
    }

    /**
     * A null statusCode is mapped to UNSUPPORTED so the details always carry a status.
     */
    private fun ServicePackage.toServicePackageDetails(): ServicePackageDetails {
        return ServicePackageDetails(
            name = serviceName,
            posterUrl = horizontalPosterUrl,
            statusCode = statusCode ?: StatusCode.UNSUPPORTED,
            description = serviceShortDescription,
            allowanceId = allowanceId,
            showAdvantages = shouldShowAdvantages(this) == true,
            endDateString = endDate,
            inAppWarning = getInAppWarning(inappType),
            hasCurrentProlongOffer = hasCurrentProlongOffer(this)
        )
    }

    /**
     * Returns the current list object itself, so a caller sees later clear-and-refill updates
     * until setAdvantages swaps the reference.
     */
    fun getAdvantages(): List<Advantage> = advantages

    fun getError(): LiveData<String> = error

    fun getOfferList(): LiveData<List<ProlongOfferDetails>> = offerList

    fun getProgress(): LiveData<Boolean> = progress

    fun getServicePackageDetails(): LiveData<ServicePackageDetails> = servicePackageDetails

    fun getSubscriptionPeriodsModel(): SubscriptionPeriodsModel? = subscriptionPeriodsModel

    /**
     * Progress is posted true before the fetch starts. The id and name are stored before launching
     * so that reloadData and the statistic events can use them.
     */
    fun loadData(serviceId: String, serviceName: String) {
        progressMutable.postValue(true)
        logger.d(TAG, "loadData() called with: serviceId = $serviceId, serviceName = $serviceName")
        servicePackageId = serviceId
        servicePackageName = serviceName
        viewModelScope.launch(Dispatchers.IO) {
            // The result is handled inside the IO coroutine, so both branches run off the main
            // thread.
            when (val result = servicePackageInteractor.getSingleServicePackage(serviceId)) {
                is CoroutineResult.Failure -> onFailure(result.value)
                is CoroutineResult.Success -> onServicePackageReceived(result.value)
            }
        }.invokeOnCompletion {
            // invokeOnCompletion fires when the job finishes, whether it succeeds, fails or is
            // cancelled. Progress is therefore always reset once the job ends.
            progressMutable.postValue(false)
        }
    }

    /**
     * Before loadData(), subscriptionName and serviceId are both empty strings.
     */
    fun onScreenShown() {
        statisticSender.sendStatistic(
            UiSubscriptionScreenShown(
                subscriptionName = servicePackageName,
                source = PurchasesSource.PROFILE_SUBSCRIPTIONS,
                serviceId = servicePackageId ?: ""
            )
        )
    }

    /**
     * Reuses the last id and name passed to loadData.
     */
    fun reloadData() {
        servicePackageId?.let { loadData(it, servicePackageName) }
    }

    fun sendAdvantagesButtonPressed() {
        // The name is "" until loadData has stored one.
        statisticSender.sendStatistic(UiBenefitsButtonPressed(subscriptionName = servicePackageName))
    }

    fun sendContentButtonPressed() {
        statisticSender.sendStatistic(UiCompositionPurchaseButtonPressed(subscriptionName = servicePackageName))
    }

    /**
     * The offerId is passed in by the caller and is not checked against the offers that were
     * posted.
     */
    fun sendProlongOfferPressed(offerId: String) {
        statisticSender.sendStatistic(
            UiSelectSubscriptionButtonPressed(
                offerId = offerId,
                subscriptionName = servicePackageName
            )
        )
    }

    /**
     * The given list becomes the backing list itself. The next received package clears and refills
     * that same list.
     */
    fun setAdvantages(advantages: MutableList<Advantage>) {
        this.advantages = advantages
    }

    /**
     * Overwrites the stored model until the next successful load replaces it again.
     */
    fun setSubscriptionPeriodsModel(subscriptionPeriodsModel: SubscriptionPeriodsModel?) {
        this.subscriptionPeriodsModel = subscriptionPeriodsModel
    }

    companion object {
        private const val TAG = "ServicePackageViewModel"
    }
}
