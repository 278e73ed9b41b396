/*
 * Loads one service package by id and turns it into one of two screen models, chosen by the
 * profile-subscription kind that the mapper derives from it. getServicePackage fetches on an IO
 * coroutine and then returns to the main thread. There, onServicePackageReceived maps the package
 * and dispatchProfileSubscription fills either the periods LiveData or the payload LiveData. A
 * failure goes instead to a string-resource LiveData or a raw-message LiveData, and the loading
 * flag brackets the whole request.
 */
package servicegrid

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionService
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.feature.pay.model.ContentType
import app.device.vendor.DeviceVendorDetector
import com.zenrorio.util.architecture.SingleLiveEvent
import app.result.Result
import app.servicepackage.ServicePackageDataSource
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import app.services.mapping.ServicePackageMapper
import app.subscription.PeriodMerger
import app.subscription.ProfileSubscriptionMapper
import app.viewmodel2.SignalStatusViewModel
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.items.ServicePackage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The signal helper is passed only to the base class; the other dependencies serve the fetch and
 * the mapping steps.
 */
class ServicePackageViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val servicePackageInteractor: ServicePackageDataSource,
    private val vendorProvider: DeviceVendorDetector,
    private val servicePackageToSubscriptionMapper: ProfileSubscriptionMapper,
    private val drmInteractor: SessionService,
    private val periodMerger: PeriodMerger,
    private val servicePackageHelper: ServicePackageMapper
) : SignalStatusViewModel(ottSignalStatusHelper) {

    companion object {
        private val TAG = ServicePackageViewModel::class.java.simpleName
    }

    /**
     * Starts false and is refreshed from the session service each time a package arrives, before
     * either model is built.
     */
    private var drmNotSupported: Boolean = false

    private val subscriptionPeriodsLiveData = SingleLiveEvent<SubscriptionPeriodsModel>()
    private val servicePackageLiveData = SingleLiveEvent<ServicePackagePayload>()

    /**
     * Holds string resource ids for the two connection failures. Every other failure sets
     * errorMessageLiveData instead, so each failure fills exactly one of the two.
     */
    private val errorResIdLiveData = SingleLiveEvent<Int>()

    private val errorMessageLiveData = SingleLiveEvent<String>()


    /**
     * Starts null, so an observer can tell that no request has run yet. It is set true when a
     * fetch starts and false once that fetch's coroutine completes.
     */
    private val loadingMutable = MutableLiveData<Boolean?>(null)
    val loading: LiveData<Boolean?> get() = loadingMutable

    /**
     * Every model built here has INACTIVE status. A package with null offer items gives an empty
     * period list.
     */
    private fun buildSubscriptionPeriods(
        servicePackage: ServicePackage
    ): SubscriptionPeriodsModel {
        val id: String = servicePackage.id
        val name: String = servicePackage.serviceName
        val description: String? = servicePackage.serviceFullDescription
        val cover: String? = servicePackage.horizontalPosterUrl
        // A param with no name gets an empty-string name rather than being dropped, so each param
        // becomes exactly one Advantage.
        val advantages: List<Advantage> = servicePackage.additionalParamsToShow.map {
            Advantage(name = it.paramName ?: "", iconUrl = it.iconUrl)
        }
        val details = SubscriptionItem.Details.FullDetails(
            title = name,
            description = description,
            cover = cover,
            advantages = advantages
        )
        // Each offer item becomes one period, in the same order.
        val subPeriods: List<SubscriptionItem.Period> = servicePackage.offerItems?.map {
            mapPeriod(it)
        } ?: emptyList<SubscriptionItem.Period>()
        val drmNotInit = drmNotSupported
        return SubscriptionPeriodsModelImpl(
            serviceId = id,
            details = details,
            periods = subPeriods,
            contentType = ContentType.SERVICE_PACKAGE,
            statusCode = StatusCode.INACTIVE
        )
    }


    private fun buildServicePackagePayload(servicePackage: ServicePackage):
            ServicePackagePayload {

        // Uses the same mapping as buildSubscriptionPeriods, so both screen models list identical
        // advantages for the same package.
        val advantages = servicePackage.additionalParamsToShow.map {
            Advantage(name = it.paramName ?: "", iconUrl = it.iconUrl)
        }
        val payload = ServicePackagePayload(
            serviceId = servicePackage.id,
            serviceName = servicePackage.serviceName,
            statusCode = servicePackage.statusCode?.ordinal,
            servicePackageDetails = servicePackageHelper.toServicePackageDetails(servicePackage),
            advantages = advantages,
            offerDetails = servicePackageHelper.getProlongOffers(servicePackage)
        )
        return payload
    }

    private fun mapPeriod(period: OfferSubscriptionOfferItem): SubscriptionItem.Period {
        // The cast throws ClassCastException when the merger returns anything that is not a
        // Period.
        return periodMerger.invoke(period) as SubscriptionItem.Period
    }

    private fun showFailure(throwable: Throwable) {
        // For example, a NoInternetConnectionException posts R.string.no_internet_connection,
        // while an exception with message "Timeout" posts the string "Timeout".
        when (throwable) {
            is AppException.InternetServerException.NoMdsConnectionException -> {
                errorResIdLiveData.value = R.string.something_went_wrong_try_again_later
            }
            is AppException.InternetServerException.NoInternetConnectionException -> {
                errorResIdLiveData.value = R.string.no_internet_connection
            }
            else -> {
                // A null message becomes an empty string, so observers of errorMessageData always
                // receive a non-null value.
                errorMessageLiveData.value = throwable.message.orEmpty()
            }
        }
    }
    private fun onServicePackageReceived(
        servicePackage: ServicePackage
    ) {
        // Recomputed before mapping, so the flag matches the session state at the moment this
        // package arrived.
        drmNotSupported = !drmInteractor.isActive()
        val profileSubscription =
            servicePackageToSubscriptionMapper.invoke(servicePackage) as SubscriptionItem.ProfileSubscription
        dispatchProfileSubscription(profileSubscription, servicePackage)
    }

    private fun dispatchProfileSubscription(
        subscription: SubscriptionItem.ProfileSubscription,
        servicePackage: ServicePackage
    ) {
        // Available and TryAndBuy packages get the period-selection model, and Current and Suspend
        // packages get the payload model. Any other subtype sets neither LiveData, so no observer
        // fires for it.
        when (subscription) {
            is SubscriptionItem.ProfileSubscription.Available,
            is SubscriptionItem.ProfileSubscription.TryAndBuy -> {
                subscriptionPeriodsLiveData.value = buildSubscriptionPeriods(servicePackage)
            }

            is SubscriptionItem.ProfileSubscription.Current,
            is SubscriptionItem.ProfileSubscription.Suspend -> {
                servicePackageLiveData.value = buildServicePackagePayload(servicePackage)
            }

            else -> {}
        }
    }

    val servicePackage: LiveData<ServicePackagePayload> get() = servicePackageLiveData
    val subscriptionPeriods: LiveData<SubscriptionPeriodsModel> get() = subscriptionPeriodsLiveData

    fun getServicePackage(item: ServicePackagePayload) {
        // Assigned directly with setValue, so getServicePackage must be called on the main thread.
        loadingMutable.value = true
        // The fetch runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val mainResult =
                servicePackageInteractor.fetchServicePackage(
                    servicePackageId = item.serviceId,
                    stbModel = vendorProvider.getVendorName(),

                    )
            // The result handlers assign LiveData values directly, so they must run on the main
            // thread.
            withContext(Dispatchers.Main) {
                when (mainResult) {
                    is Result.Success -> onServicePackageReceived(mainResult.value)
                    is Result.Failure -> showFailure(mainResult.exception)
                }
            }
        }.invokeOnCompletion {
            // The completion handler can run on any thread and also runs after failure or
            // cancellation. It therefore uses postValue, and loading ends as false on every path.
            loadingMutable.postValue(false)

        }
    }

    /**
     * Paired with errorMessageData; a screen observes both to show either a resource string or a
     * raw message.
     */
    val errorResIdData: LiveData<Int> get() = errorResIdLiveData

    val errorMessageData: LiveData<String> get() = errorMessageLiveData


}
