/*
 * Builds the periods model from an offer subscription: a full-details block plus one Period per
 * offer item. Each Period comes from the injected PeriodMerger, in the order of the offer items.
 * Missing lists become empty lists rather than null.
 */
package app.subscription

import com.zenrorio.pay.subscription.model.OfferSubscription as ServiceInfo
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem.Details.FullDetails
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl

internal class SubscriptionPeriodsModelMapper(
    private val periodMerger: PeriodMerger,
) : SubscriptionPeriodsMapper {

    private fun createPeriodsModel(
        serviceInfo: ServiceInfo
    ): SubscriptionPeriodsModel {
        val details = FullDetails(
            title = serviceInfo.serviceName,
            description = serviceInfo.run { serviceFullDescription ?: serviceShortDescription },
            cover = serviceInfo.run { horizontalPosterUrl ?: verticalPosterUrl },
            advantages = serviceInfo.additionalParams?.mapNotNull { advantageInfo ->
                advantageInfo.paramsDescription?.let { title ->
                    Advantage(title, advantageInfo.iconUrl)
                }
            } ?: emptyList()
        )

        return SubscriptionPeriodsModelImpl(
            serviceId = serviceInfo.serviceId,
            details = details,
            periods = serviceInfo.offerItems?.map { period -> periodMerger.invoke(period) } ?: emptyList()
        )
    }

    override fun map(value: ServiceInfo): SubscriptionPeriodsModel = createPeriodsModel(value)
}
