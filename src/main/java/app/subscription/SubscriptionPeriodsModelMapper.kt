package app.subscription

import catalog.ServiceInfo
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem.Details.FullDetails
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl

/**
 * Combines service details with one display period per offer period.
 */
internal class SubscriptionPeriodsModelMapper(
    private val periodMerger: PeriodMerger,
) : SubscriptionPeriodsMapper {

    private fun createPeriodsModel(
        serviceInfo: ServiceInfo
    ): SubscriptionPeriodsModel {
        // Description and cover fall back to their fallback fields when null. Advantages without a
        // name are dropped, and a null list becomes empty.
        val details = FullDetails(
            title = serviceInfo.title,
            description = serviceInfo.run { description ?: fallbackDescription },
            imageUrl = serviceInfo.run { cover ?: fallbackCover },
            subsAdvantages = serviceInfo.advantages?.mapNotNull { advantageInfo ->
                advantageInfo.name?.let { title ->
                    Advantage(title, advantageInfo.iconUrl)
                }
            } ?: emptyList()
        )

        // Periods keep their source order; a null list gives an empty model rather than failing.
        return SubscriptionPeriodsModelImpl(
            id = serviceInfo.serviceId,
            details = details,
            periods = serviceInfo.periods?.map { period -> periodMerger.invoke(period) } ?: emptyList()
        )
    }

    override fun map(value: ServiceInfo): SubscriptionPeriodsModel = createPeriodsModel(value)
}
