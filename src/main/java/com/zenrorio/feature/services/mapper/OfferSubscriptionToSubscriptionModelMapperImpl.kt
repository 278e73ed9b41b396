/*
 * Builds the screen model for one service. The header details come from the service fields, and
 * there is one period per offer item, each produced by the injected period mapper. map simply
 * forwards to buildSubscriptionPeriodItem.
 */
package com.zenrorio.feature.services.mapper

import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.SubscriptionPeriodsModelImpl
import com.zenrorio.pay.subscription.model.OfferSubscription

internal class OfferSubscriptionToSubscriptionModelMapperImpl(
    private val periodMerger: OfferSubscriptionToPeriodMapper
) : OfferSubscriptionToSubscriptionModelMapper {

    private fun buildSubscriptionPeriodItem(offerSubscription: OfferSubscription): SubscriptionPeriodsModel {
        val name = offerSubscription.serviceName
        // The full description and the horizontal poster take precedence. The short description
        // and the vertical poster are used only when those are null.
        val description =
            offerSubscription.serviceFullDescription ?: offerSubscription.serviceShortDescription
        val posterUrl = offerSubscription.horizontalPosterUrl ?: offerSubscription.verticalPosterUrl
        // Parameters without a description are dropped from advantages. A null parameter or offer
        // list becomes an empty list, so the model holds no null lists. Periods keep the order of
        // offerItems.
        return SubscriptionPeriodsModelImpl(
            serviceId = offerSubscription.serviceId,
            details = SubscriptionItem.Details.FullDetails(
                title = name,
                description = description,
                cover = posterUrl,
                advantages = offerSubscription.additionalParams?.mapNotNull { params ->
                    params.paramsDescription?.let { description -> Advantage(description, params.iconUrl) }
                } ?: emptyList()
            ),
            periods = offerSubscription.offerItems?.map { periodMerger(it) } ?: emptyList()
        )
    }

    override fun map(value: OfferSubscription): SubscriptionPeriodsModel =
        buildSubscriptionPeriodItem(value)
}
