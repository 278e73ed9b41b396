/*
 * Declares mapping an offer subscription to the model that holds its details and periods.
 */
package app.subscription

import com.zenrorio.common.Mapper
import com.zenrorio.pay.subscription.model.OfferSubscription as ServiceInfo
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel

interface SubscriptionPeriodsMapper : Mapper<ServiceInfo, SubscriptionPeriodsModel>
