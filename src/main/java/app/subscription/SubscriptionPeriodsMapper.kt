package app.subscription

import com.zenrorio.common.Mapper
import catalog.ServiceInfo
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel

/**
 * Builds the periods screen model for one service.
 */
interface SubscriptionPeriodsMapper : Mapper<ServiceInfo, SubscriptionPeriodsModel>
