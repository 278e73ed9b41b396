/*
 * Checks how subscription offers become the period rows of the subscription screen, through
 * OfferSubscriptionToPeriodMapperImpl and, for a trial without prolongation, also
 * PeriodMergerImpl. Offers come from one template whose campaign type, discount and previous price
 * vary. The currency suffix is read from a settings repository, and expected prices are compared
 * with it appended. A NONE or null campaign maps to a plain period, and TRYANDBUY maps to a trial
 * row whose free text comes from the lambda given to the mapper. Both mappers leave the
 * prolongation texts empty when the offer has neither a prolongation price nor a duration.
 */
package com.zenrorio.feature.services.mapper

import android.app.Application
import app.common.android.ResourceHelper
import app.subscription.PeriodMergerImpl
import com.zenrorio.android.payment.interactor.UrlConfigRepositoryImpl
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.settings.repository.SettingsRepositoryImpl
import com.zenrorio.feature.statistic.preferences.SharedPrefProviderImpl
import com.zenrorio.pay.offer.model.OfferItem.OfferSubscriptionOfferItemImpl
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.tools.helpers.ResourcesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The subscription screen's periods: a plain period with its discount and old price, or a try-and-buy one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfferSubscriptionToPeriodMapperImplTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Template offer: price and total 299, prolongation 399 per "месяц"; only the campaign,
     * discount and previous price change between cases.
     */
    private fun offer(campaignType: CampaignType?, discount: Double? = null, previous: Double? = null) =
        OfferSubscriptionOfferItemImpl(
            offerId = "o1", offerDescription = "", contentCode = "c1", duration = "1 месяц", price = 299.0,
            totalPrice = 299.0, previousPrice = previous, discountPercent = discount,
            zentaNixOfferPrice = 399.0, zentaNixOfferDuration = "месяц", campaignType = campaignType
        )

    @Test
    fun periodsShowOnlyPositiveDiscountsAndTryAndBuyOffersShowTheirProlongation() {
        com.zenrorio.phoenix.App.init(app)
        val settings = SettingsRepositoryImpl(SharedPrefProviderImpl(), "RUB", UrlConfigRepositoryImpl())
        val currency = settings.currencyString
        // The trailing lambda supplies the free-duration text that trial rows show.
        val mapper = OfferSubscriptionToPeriodMapperImpl(ResourcesProvider(app), settings) { "Попробуйте бесплатно" }

        // A 20 percent discount with a previous price of 374 gives "Скидка 20%" and an old price
        // of "374" plus currency; the doubles 299.0 and 374.0 are shown without decimals.
        val discounted = mapper.map(offer(CampaignType.NONE, discount = 20.0, previous = 374.0)) as SubscriptionItem.Period.SubscriptionPeriod
        assertEquals("1 месяц", discounted.period)
        assertEquals("299 $currency", discounted.totalPrice)
        assertEquals("Скидка 20%", discounted.discount)
        assertEquals("374 $currency", discounted.oldPrice)

        // A zero discount and a zero previous price count as absent: both texts are null, so only
        // positive values are shown.
        val plain = mapper.map(offer(null, discount = 0.0, previous = 0.0)) as SubscriptionItem.Period.SubscriptionPeriod
        assertNull(plain.discount)
        assertNull(plain.oldPrice)

        // The trial row's prolongation reads "далее 399" plus currency, and its period "месяц"
        // gets a leading slash.
        val trial = mapper.map(offer(CampaignType.TRYANDBUY)) as SubscriptionItem.Period.TryAndBuy
        assertEquals("Попробуйте бесплатно", trial.freeDuration)
        assertEquals("далее 399 $currency", trial.zentaNixInfoPrice)
        assertEquals("/месяц", trial.zentaNixInfoPeriod)
    }

    @Test
    fun aTryAndBuyOfferWithoutProlongationShowsNoNullText() {
        com.zenrorio.phoenix.App.init(app)
        val settings = SettingsRepositoryImpl(SharedPrefProviderImpl(), "RUB", UrlConfigRepositoryImpl())
        // Only the listed fields are set; the prolongation price and duration keep their defaults.
        val offer = OfferSubscriptionOfferItemImpl(
            offerId = "o1", offerDescription = "", contentCode = "c1", duration = "1 месяц", price = 0.0,
            totalPrice = 0.0, campaignType = CampaignType.TRYANDBUY
        )
        val trial = OfferSubscriptionToPeriodMapperImpl(ResourcesProvider(app), settings) { "Попробуйте бесплатно" }
            .map(offer) as SubscriptionItem.Period.TryAndBuy
        // Missing prolongation gives empty strings rather than text built from a missing value.
        assertEquals("", trial.zentaNixInfoPrice)
        assertEquals("", trial.zentaNixInfoPeriod)
        // PeriodMergerImpl, built from a ResourceHelper instead of a ResourcesProvider, must give
        // the same empty texts for the same offer.
        val merged = PeriodMergerImpl(ResourceHelper(app), settings) { "Попробуйте бесплатно" }
            .map(offer) as SubscriptionItem.Period.TryAndBuy
        assertEquals("", merged.zentaNixInfoPrice)
        assertEquals("", merged.zentaNixInfoPeriod)
    }
}
