/*
 * Fetches the user's service packages, maps each one to a subscription card, and publishes the
 * result as up to two titled rows through the row state inherited from BaseRowViewModel. loadRows
 * posts a loading state and then calls the interactor. A failure is posted as an error whose
 * message is chosen for the user. A success records the authorization flag and posts the rows.
 * That flag is later read by buildInactiveSubscriptionPeriodsModel, so a model built before any
 * successful load reports needAuth as false.
 */
package com.zenrorio.feature.services.allsubsriptions

import androidx.annotation.StringRes
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiSubscriptionPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSubscriptionsListScreenShown
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.pay.subscription.model.AdditionalParams
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.service.api.GetServicePackagesInteractor
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postError
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.ui.base.BaseRowViewModel
import com.zenrorio.ui.base.RowState
import com.zenrorio.util.Logger
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

class AllSubscriptionsViewModel(
    private val getServicePackagesInteractor: GetServicePackagesInteractor,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourcesProvider,
    private val exceptionToStringMapper: ConnectionExceptionToString,
    private val statisticSender: StatisticSender,
    private val logger: Logger
) : BaseRowViewModel() {

    /**
     * Holds the isUnauthorized value from the most recent successful load. It stays false until a
     * load succeeds, and failed loads leave it unchanged.
     */
    private var isUnauthorized = false

    /**
     * The metadataId is left empty. The needAuth flag comes from the last successful load.
     */
    fun buildInactiveSubscriptionPeriodsModel(
        serviceId: String,
        title: String?
    ): SubscriptionPeriodsModel {
        return SubscriptionPeriodsModelImpl(
            serviceId = serviceId,
            details = SubscriptionItem.Details.ShortDetails(
                title = title.orEmpty()
            ),
            isBtnContentEnabled = true,
            needAuth = isUnauthorized,
            metadataId = "",
            contentType = ContentType.SERVICE_PACKAGE
        )
    }

    fun loadRows() {
        // Both the loading state and the final content or error are posted from this one
        // coroutine, so the loading state always comes first.
        viewModelScope.launch {
            stateRowListMutable.postLoading()
            loadSubscriptions()
        }
    }

    fun onScreenShown() {
        statisticSender.sendStatistic(UiSubscriptionsListScreenShown())
    }

    private suspend fun loadSubscriptions() {
        when (val result = getServicePackagesInteractor()) {
            is CoroutineResult.Failure -> {
                // The raw exception is only logged. The user sees the message chosen by
                // getRequiredException.
                logger.d("loadSubscription", "exception: ${result.value}")
                val requiredException = getRequiredException(result.value)
                logger.d("loadSubscription", "required exception: ${requiredException}")

                stateRowListMutable.postError(
                    requiredException
                )
            }

            is CoroutineResult.Success -> {
                logger.d("loadSubscription", "services: ${result.value.servicePackageList}")
                logger.d(
                    "loadSubscription",
                    "isUnauthorized: ${result.value.isUnauthorized}"
                )
                // This is stored before the rows are posted, so any click handled on the new rows
                // already sees the updated flag.
                isUnauthorized = result.value.isUnauthorized
                stateRowListMutable.postContent(
                    mapIntoRows(result.value.servicePackageList)
                )
            }
        }
    }

    /**
     * Maps ACTIVE, INACTIVE and BLOCKED to card types. Any other status yields null, and the
     * callers' mapNotNull then drops that package from its row.
     */
    private fun mapToProfileSubscription(sp: ServicePackage): SubscriptionItem.ProfileSubscription? {
        return when (sp.statusCode) {
            StatusCode.ACTIVE -> toCurrent(sp)
            StatusCode.INACTIVE -> toInactive(sp)
            StatusCode.BLOCKED -> toSuspend(sp)
            else -> null
        }
    }

    private fun toCurrent(sp: ServicePackage): SubscriptionItem.ProfileSubscription.Current {
        return SubscriptionItem.ProfileSubscription.Current(
            id = sp.id,
            title = sp.serviceName,
            imageUrl = sp.logoUrl,
            description = sp.additionalParams?.firstOrNull()?.toDescription(),
            currentDate = toCurrentDate(sp.endDate)
        )
    }

    private fun toInactive(sp: ServicePackage): SubscriptionItem.ProfileSubscription {
        // Only the first offer whose campaign type is TRYANDBUY is used. If offerItems is null or
        // has no such offer, the package becomes an Available card.
        return sp.offerItems?.firstOrNull { it.campaignType == CampaignType.TRYANDBUY }
            ?.let { toTryAndBuy(sp, it) } ?: toAvailable(sp)
    }

    private fun toSuspend(sp: ServicePackage): SubscriptionItem.ProfileSubscription.Suspend {
        return SubscriptionItem.ProfileSubscription.Suspend(
            id = sp.id,
            title = sp.serviceName,
            imageUrl = sp.logoUrl,
            description = sp.additionalParams?.firstOrNull()?.toDescription()
        )
    }

    private fun toTryAndBuy(
        sp: ServicePackage,
        offerItem: OfferSubscriptionOfferItem
    ): SubscriptionItem.ProfileSubscription.TryAndBuy {
        return SubscriptionItem.ProfileSubscription.TryAndBuy(
            id = sp.id,
            title = sp.serviceName,
            imageUrl = sp.logoUrl,
            description = sp.additionalParams?.firstOrNull()?.toDescription(),
            tryDescription = toTryDescription(offerItem)
        )
    }

    private fun toTryDescription(item: OfferSubscriptionOfferItem): String? {
        // The three parts are joined with single spaces: the try prefix, the offer duration as
        // given, and the result of getPrice.
        return String.format(
            "%s %s %s",
            resourcesProvider.getString(R.string.try_subs),
            item.duration,
            getPrice(item)
        )
    }

    private fun toAvailable(sp: ServicePackage): SubscriptionItem.ProfileSubscription.Available {
        return SubscriptionItem.ProfileSubscription.Available(
            id = sp.id,
            title = sp.serviceName,
            imageUrl = sp.logoUrl,
            description = sp.additionalParams?.firstOrNull()?.toDescription(),
            totalPrice = sp.minPrice?.let {
                // minPrice is truncated, not rounded, by toInt. For example, 299.9 gives "299"
                // followed by the currency string from settings.
                String.format(
                    "%s %s",
                    it.toInt(),
                    settingsRepository.currencyString
                )
            }
        )
    }

    /**
     * Only the first additionalParams entry is consulted by the callers. Its description is used
     * only when showInBasicInfo is exactly true, and a null or false flag gives no description.
     */
    private fun AdditionalParams.toDescription(): String? {
        return if (this.showInBasicInfo == true) {
            this.paramsDescription
        } else {
            null
        }
    }

    /**
     * Returns an empty string for a null or empty input. Any exception from parsing, including the
     * requireNotNull check below, is caught and also gives an empty string, so a bad date never
     * stops the card from being built.
     */
    private fun toCurrentDate(dateString: String?): String {
        var response = ""
        if (!dateString.isNullOrEmpty()) {
            response = try {
                String.format(
                    "%s %s",
                    resourcesProvider.getString(R.string.before_date),
                    formatCurrentDate(dateString)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        return response
    }

    /**
     * Parses input with a numeric zone offset, such as +0300, and prints it as day.month.year in
     * the device time zone. Near midnight, the printed day can therefore differ from the day in
     * the input.
     */
    private fun formatCurrentDate(timeString: String): String {
        val originFormat = SimpleDateFormat(DEFAULT_TIME_FORMAT, Locale.getDefault())
        val outputFormat = SimpleDateFormat(CURRENT_SUBSCRIPTION_TIME_FORMAT, Locale.getDefault())

        outputFormat.timeZone = TimeZone.getDefault()
        return outputFormat.format(requireNotNull(originFormat.parse(timeString)))
    }

    /**
     * The row of inactive packages is added before the row of active packages, so it appears
     * first. For example, two inactive packages and no active ones produce a single row.
     */
    private fun mapIntoRows(services: List<ServicePackage>): List<RowState> {
        val rows = mutableListOf<RowState>()

        getRowState(
            titleRes = R.string.available_connection,
            items = services.filter { it.isInactive }.mapNotNull {
                mapToProfileSubscription(it)
            }
        )?.also {
            rows.add(it)
        }

        getRowState(
            titleRes = R.string.my_subscriptions,
            items = services.filter { it.isActive }.mapNotNull {
                mapToProfileSubscription(it)
            }
        )?.also {
            rows.add(it)
        }

        logger.d("loadSubscription", "rows: $rows")

        return rows
    }

    /**
     * Returns null for an empty list, so no header is shown for a section without cards.
     */
    private fun getRowState(
        @StringRes titleRes: Int,
        items: List<Any>
    ): RowState? = if (items.isNotEmpty()) {
        RowState(
            HeaderItem(resourcesProvider.getString(titleRes)),
            items
        )
    } else {
        null
    }

    private fun getPrice(item: OfferSubscriptionOfferItem): String? {
        return when {
            // A price of exactly 0.0 is shown as free. A positive price is truncated to an
            // integer, so 149.99 becomes "149" with the currency string. A null or negative price
            // gives null.
            item.price?.compareTo(DEFAULT_PRICE_COMPARATOR) == 0 ->
                resourcesProvider.getString(R.string.subs_free)

            (item.price ?: 0.0) > 0.0 -> {
                String.format(
                    "%s %s %s",
                    resourcesProvider.getString(R.string.for_subs),
                    item.price?.toInt(),
                    settingsRepository.currencyString
                )
            }

            else -> null
        }
    }

    private fun getRequiredException(e: Throwable): Throwable {
        // Only the chosen text is carried, as the message of a new Throwable, which is what
        // postError receives.
        return Throwable(
            when {
                // A missing internet connection is checked first. The second branch gives the same
                // message for both a missing MDS connection and an HTTP error. Everything else is
                // passed to the injected mapper, with unexpected_error as the default resource.
                e is AppException.InternetServerException.NoInternetConnectionException -> {
                    resourcesProvider.getString(R.string.msg_err_nointernet)
                }

                e is AppException.InternetServerException.NoMdsConnectionException || e is AppException.InAppError.HttpException -> {
                    resourcesProvider.getString(R.string.msg_err_nogsop)
                }

                else -> {
                    exceptionToStringMapper.map(
                        throwable = e,
                        defResValue = R.string.unexpected_error
                    )
                }
            }
        )
    }

    /**
     * Posts an empty row list directly, which clears the rows without passing through the loading
     * state.
     */
    fun resetContent() {
        stateRowListMutable.postContent(emptyList())
    }

    companion object {
        private const val CURRENT_SUBSCRIPTION_TIME_FORMAT = "dd.MM.yyyy"
        private const val DEFAULT_TIME_FORMAT = "yyyy-MM-dd\'T\'HH:mm:ssZ"
        /**
         * This constant is public, unlike the two date patterns, and getPrice compares against it
         * to detect a free offer.
         */
        const val DEFAULT_PRICE_COMPARATOR = 0.0
    }

    /**
     * Sends the given name unchanged as the statistics event for a subscription press.
     */
    fun sendSubscriptionPressed(name: String) {
        statisticSender.sendStatistic(UiSubscriptionPressed(name))
    }
}
