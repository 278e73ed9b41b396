/*
 * Declares the contract that turns one offer subscription item into a displayable subscription
 * period.
 */
package com.zenrorio.feature.services.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem

interface OfferSubscriptionToPeriodMapper : Mapper<OfferSubscriptionOfferItem, SubscriptionItem.Period>
