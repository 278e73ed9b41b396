/*
 * Declares the contract that turns a whole offer subscription into a service model with its
 * periods.
 */
package com.zenrorio.feature.services.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.pay.subscription.model.OfferSubscription

interface OfferSubscriptionToSubscriptionModelMapper : Mapper<OfferSubscription, SubscriptionPeriodsModel>
