package app.subscription

import app.time.Mapper
import catalog.OfferPeriod
import com.zenrorio.feature.services.model.SubscriptionItem.Period

/**
 * Turns one offer period into the display form used by subscription screens.
 */
interface PeriodMerger : Mapper<OfferPeriod, Period>
