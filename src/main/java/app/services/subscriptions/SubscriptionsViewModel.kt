/*
 * Loads the user's service packages and turns them into at most two Leanback rows, inactive and
 * active, which are published as a State through the base class's live data. refresh marks the
 * state as loading and then runs one load in viewModelScope. A success replaces the rows and
 * records whether the account is unauthorized, and that flag is later copied into the period
 * models the fragment asks for. A failure is turned into a Throwable whose message is ready to
 * show. The class also sends screen and click statistics.
 */
package app.services.subscriptions

import com.zenrorio.R
import app.analytics2.SubscriptionPressedEvent
import app.analytics2.SubscriptionsScreenShownEvent
import android.util.Log
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.util.architecture.State
import app.analytics5.BrandProvider
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.feature.pay.model.ContentType
import errors.ConnectionErrorMessageProvider
import app.servicepackage.ServicePackageDataSource
import kotlinx.coroutines.launch
import app.ui.ext.setError
import app.ui.ext.setLoading
import app.ui.ext.setSuccess
import app.subscription.ProfileSubscriptionMapper
import app.common.android.ResourceHelper
import app.result.Result
import app.browse.rows.LiveDataViewModel
import app.browse.rows.RowState
import statistics.StatisticSender

class SubscriptionsViewModel(
    private val getServicePackagesInteractor: ServicePackageDataSource,
    private val resourcesProvider: ResourceHelper,
    private val exceptionToStringMapper: ConnectionErrorMessageProvider,
    private val statisticSender: StatisticSender,
    private val brandProvider: BrandProvider,
    private val servicePackageToSubscriptionMapper: ProfileSubscriptionMapper,
) : LiveDataViewModel() {

    companion object {
        private val TAG: String = SubscriptionsViewModel::class.java.simpleName
    }

    /**
     * Written only on a successful load, so a failed load keeps the previous value. The value is
     * false before any success.
     */
    private var isUnauthorized: Boolean = false

    /** The base class's live data, which carries the rows' State. */
    @Suppress("UNCHECKED_CAST")
    private val rowsLiveData get() = mutableLiveData as MutableLiveData<State<List<RowState>>>

    /**
     * Always describes an available service package, which needs sign-in while the last load was
     * unauthorized and whose periods are loaded with it. A null title becomes an empty string.
     */
    fun createPeriodsModel(serviceId: String, title: String?): SubscriptionPeriodsModel {
        return SubscriptionPeriodsModelImpl(
            serviceId,
            SubscriptionItem.Details.ShortDetails(title.orEmpty()),
            needAuth = isUnauthorized,
            contentType = ContentType.SERVICE_PACKAGE,
            needReload = true
        )
    }

    /**
     * Known connection errors get fixed strings. For example, NoInternetConnectionException maps
     * to no_internet_error, and NoMdsConnectionException or HttpException map to the
     * address-registration message. Any other exception is passed to the message provider with the
     * generic string as the default. The result is a plain Throwable, because the fragment reads
     * only its message.
     */
    private fun mapError(exception: Throwable): Throwable {
        val stringRes: Int? = when (exception) {
            is AppException.InternetServerException.NoInternetConnectionException -> R.string.no_internet_error
            is AppException.InternetServerException.NoMdsConnectionException,
            is AppException.InAppError.HttpException -> R.string.auth_error_physical_address_registration_or_internet_connection
            else -> null
        }
        val errMsg = stringRes?.let(resourcesProvider::getStringValue)
            ?: exceptionToStringMapper.getErrorMessageOrDefault(exception, R.string.error_something_went_wrong)
        return Throwable(errMsg)
    }

    private fun buildRow(stringRes: Int, subscriptions: List<ProfileSubscription>): RowState? {
        // Returning null for an empty list keeps a header from appearing with no items under it.
        return if (subscriptions.isNotEmpty()) {
            RowState(
                HeaderItem(resourcesProvider.getStringValue(stringRes)),
                subscriptions
            )
        } else {
            null
        }
    }

    private suspend fun loadRows() {
        // The brand is read at each load and passed to the data source.
        when (val result = getServicePackagesInteractor.getServicePackages(brandProvider.getBrand())) {
            is Result.Failure -> {
                val exception = result.exception
                Log.d(TAG, "exception: $exception")
                mapError(exception)
                    .also { Log.d(TAG, "required exception: $it") }
                    .also { rowsLiveData.setError(it) }
            }
            is Result.Success -> {
                val body = result.value
                Log.d(TAG, "services: ${body.servicePackageList}")
                Log.d(TAG, "isUnauthorized: ${body.isUnauthorized}")
                // Stored before the rows are built, so createPeriodsModel reflects this response
                // as soon as the rows are shown.
                isUnauthorized = body.isUnauthorized

                val services = body.servicePackageList
                // The two filters are independent. For example, packages A (inactive), B (active)
                // and C (inactive, but the mapper returns null) produce the rows [A] and [B]. If
                // every package is inactive, only one row is published.
                mutableListOf<RowState>()
                    .apply {
                        // Inactive services (available to buy) form the first row, active ones the
                        // second. Items the mapper cannot convert are dropped.
                        services
                            .filter { it.isInactive }
                            .map {
                                servicePackageToSubscriptionMapper(it)
                            }
                            .filterNotNull()
                            .let { subscriptions ->
                                buildRow(R.string.subscription_disactive, subscriptions)?.let(::add)
                            }

                        services
                            .filter { it.isActive }
                            .map {
                                servicePackageToSubscriptionMapper(it)
                            }.filterNotNull()
                            .let { subscriptions ->
                                buildRow(R.string.subscription_active, subscriptions)?.let(::add)
                            }
                    }
                    .also { Log.d(TAG, "rows: $it") }
                    .let { rows ->
                        rowsLiveData.setSuccess(rows)
                    }
            }
        }
    }

    /**
     * Each call starts its own coroutine. If two loads overlap, whichever finishes last sets the
     * final state.
     */
    fun refresh() {
        viewModelScope.launch {
            rowsLiveData.setLoading()
            loadRows()
        }
    }

    fun sendScreenStatistics() {
        statisticSender.send(SubscriptionsScreenShownEvent())
    }

    /**
     * Publishing an empty success rather than clearing the value keeps the state's type, and it is
     * what the fragment receives on its next observe.
     */
    fun clearRows() {
        rowsLiveData.setSuccess(emptyList())
    }

    fun sendSubscriptionStatistics(name: String) {
        statisticSender.send(SubscriptionPressedEvent(name))
    }
}
