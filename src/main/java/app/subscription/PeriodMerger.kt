/*
 * Declares the mapper contract that turns one offer period into a displayable Period.
 */
package app.subscription

import com.zenrorio.common.Mapper
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem as OfferPeriod
import com.zenrorio.feature.services.model.SubscriptionItem.Period

interface PeriodMerger : Mapper<OfferPeriod, Period>
