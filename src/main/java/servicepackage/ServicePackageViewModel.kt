/*
 * Backs the service package screen. It loads a package and exposes its details, prolong offers,
 * loading state and error state as LiveData, and builds a SubscriptionPeriodsModel for it.
 * loadData fetches on the IO dispatcher: a success rebuilds advantages, posts details, posts
 * offers only for a cancellable package and then sets subscriptionPeriods, while a failure posts a
 * resolved error message. showPackage fills the same state from data the caller already holds,
 * without a fetch. The id and name kept by loadData feed retry and the analytics events sent by
 * the click and screen-shown handlers.
 */
package servicepackage

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.BenefitsButtonPressedEvent
import app.analytics2.CompositionPurchaseButtonPressedEvent
import app.analytics2.SelectSubscriptionButtonPressedEvent
import app.analytics2.SubscriptionScreenShownEvent
import app.common.android.ResourceHelper
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.util.architecture.SingleLiveEvent
import app.result.Result
import app.servicepackage.ServicePackageDataSource
import com.zenrorio.feature.services.model.ProlongOfferDetails
import app.services.mapping.ServicePackageMapper
import statistics.StatisticSender
import app.analytics5.BrandProvider
import app.tv.types.VideoSourceType
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.ServicePackageDetails
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.items.ServicePackage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import servicegrid.ErrorMessageResolver

class ServicePackageViewModel(
    private val servicePackageInteractor: ServicePackageDataSource,
    private val resourcesProvider: ResourceHelper,
    private val statisticSender: StatisticSender,
    private val vendorProvider: BrandProvider,
    private val servicePackageHelper: ServicePackageMapper
) : ViewModel() {

    private val _errorState = MutableLiveData<String>()
    val errorState: LiveData<String> = _errorState

    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = _loadingState

    private val _detailsState = SingleLiveEvent<ServicePackageDetails>()
    val detailsState: LiveData<ServicePackageDetails> = _detailsState

    private val _offersState = SingleLiveEvent<List<ProlongOfferDetails>>()
    val offersState: LiveData<List<ProlongOfferDetails>> = _offersState

    /**
     * The same list instance is cleared and refilled by each successful load and each showPackage
     * call, so anyone holding an earlier reference sees the new contents.
     */
    var advantages: MutableList<Advantage> = ArrayList()
        private set

    /**
     * Null until loadData runs. While it is null, retry does nothing and the screen-shown event
     * reports an empty id.
     */
    private var serviceId: String? = null
    private var serviceName: String = ""

    var subscriptionPeriods: SubscriptionPeriodsModel? = null
        private set

    companion object {
    }

    /**
     * Only the id, title and status vary; the rest keeps the model's defaults (no periods, no
     * balance, no auth needed).
     */
    private fun updateSubscription(id: String, statusCode: StatusCode?, title: String?) {
        val subscription = SubscriptionItem.Details.ShortDetails(
            title = title.orEmpty()
        )

        subscriptionPeriods = SubscriptionPeriodsModelImpl(
            serviceId = id,
            details = subscription,
            contentType = ContentType.SERVICE_PACKAGE,
            statusCode = statusCode
        )
    }

    /**
     * True only for an ACTIVE package whose inappType is neither GOOGLE nor APPLE, and only then
     * are prolong offers fetched.
     */
    private fun isCancellable(servicePackage: ServicePackage): Boolean =
        servicePackage.statusCode == StatusCode.ACTIVE &&
                servicePackage.inappType !in listOf(
            com.zenrorio.service.model.innapptype.InappType.GOOGLE,
            com.zenrorio.service.model.innapptype.InappType.APPLE
        )

    private fun onFailure(throwable: Throwable) {
        // Uses postValue because this runs on the IO coroutine. The resolver receives the
        // throwable, the resource helper and the order-status error title resource.
        _errorState.postValue(
            ErrorMessageResolver.resolveMessage(
                throwable,
                resourcesProvider,
                R.string.tv_order_unable_status_error_title
            )
        )
    }

    private fun onServicePackageReceived(servicePackage: ServicePackage) {
        advantages.clear()
        // Maps each parameter to one advantage, putting an empty name where paramName is null.
        servicePackage.additionalParamsToShow.mapTo(advantages) {
            Advantage(
                name = it.paramName ?: "",
                iconUrl = it.iconUrl
            )
        }

        _detailsState.postValue(servicePackageHelper.toServicePackageDetails(servicePackage))

        if (isCancellable(servicePackage)) {
            val prolongOffers = servicePackageHelper.getProlongOffers(servicePackage)

            // An empty offer list posts nothing, so observers keep whatever offers they last
            // received.
            if (prolongOffers.isNotEmpty()) {
                _offersState.postValue(prolongOffers)
            }
        }

        // subscriptionPeriods is set last, after details and any offers have been posted.
        updateSubscription(servicePackage.id, servicePackage.statusCode, servicePackage.serviceName)
    }

    fun loadData(serviceId: String, serviceName: String) {
        // Posted before the fetch starts. The invokeOnCompletion below clears it whether the fetch
        // succeeded, failed or was cancelled with viewModelScope.
        _loadingState.postValue(true)

        this.serviceId = serviceId
        this.serviceName = serviceName

        viewModelScope.launch(Dispatchers.IO) {
            when (val result = servicePackageInteractor.fetchServicePackage(serviceId, vendorProvider.getBrand())) {
                is Result.Failure -> onFailure(result.exception)
                is Result.Success -> onServicePackageReceived(result.value)
            }
        }.invokeOnCompletion {
            _loadingState.postValue(false)
        }
    }

    fun onSubscriptionScreenShown() {
        statisticSender.send(
            SubscriptionScreenShownEvent(
                subscriptionName = serviceName,
                source = VideoSourceType.PROFILE_SUBSCRIPTIONS,
                serviceId = serviceId.orEmpty()
            )
        )
    }

    fun showPackage(
        serviceId: String,
        serviceName: String,
        statusCodeIndex: Int?,
        details: ServicePackageDetails?,
        advantagesList: List<Advantage>,
        offerDetails: List<ProlongOfferDetails>
    ) {
        advantages.clear()
        advantages.addAll(advantagesList)
        details?.let { _detailsState.postValue(it) }
        if (offerDetails.isNotEmpty()) _offersState.postValue(offerDetails)
        // statusCodeIndex is a position in StatusCode.entries, so 0 gives the first entry. A null
        // index leaves the status null, and an index outside the entries throws.
        updateSubscription(serviceId, statusCodeIndex?.let { StatusCode.entries.toTypedArray()[it] }, serviceName)
    }

    fun retry() {
        // Reloads with the id and name from the last loadData call.
        val id = serviceId ?: return
        loadData(id, serviceName)
    }

    fun onInfoClick() {
        statisticSender.send(BenefitsButtonPressedEvent(serviceName))
    }

    fun onHelpClick() {
        statisticSender.send(CompositionPurchaseButtonPressedEvent(serviceName))
    }

    fun onOfferClick(offerId: String) {
        statisticSender.send(
            SelectSubscriptionButtonPressedEvent(
                offerId = offerId,
                subscriptionName = serviceName
            )
        )
    }
}
