/*
 * Gives guided payment screens a lazily obtained PaymentStatisticTracker view model and forwards
 * their offer screen events to it.
 */
package app.payment2

import app.offers.screen.OfferScreenEvent
import com.zenrorio.feature.pay.guided.GuidedPosterFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

open class GuidedPaymentFragment: GuidedPosterFragment(), KoinComponent {

    protected val statisticTracker: PaymentStatisticTracker by viewModel <PaymentStatisticTracker>()

    fun sendStatistic(statType: OfferScreenEvent) {
        statisticTracker.trackStatistic(statType)
    }

}
