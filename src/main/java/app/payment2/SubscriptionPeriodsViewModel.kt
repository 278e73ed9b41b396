/*
 * Maps a chosen subscription offer to its periods model and exposes the result as the read-only
 * subscriptionPeriods LiveData, which is backed by a SingleLiveEvent holder.
 */
package app.payment2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.util.architecture.SingleLiveEvent
import app.subscription.SubscriptionPeriodsMapper
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl

class SubscriptionPeriodsViewModel(
    private val offerSubscriptionToSubscriptionModelMapper: SubscriptionPeriodsMapper
) : ViewModel() {

    private val periodsHolder = SingleLiveEvent<SubscriptionPeriodsModel>()
    val subscriptionPeriods: LiveData<SubscriptionPeriodsModel> = periodsHolder

    fun postSubscriptionPeriods(offer: OfferSubscriptionImpl?) {
        offer?.let {
            // A null offer or a null mapping result sets no value.
            offerSubscriptionToSubscriptionModelMapper(offer)?.let { periodsHolder.value = it }
        }
    }
}
