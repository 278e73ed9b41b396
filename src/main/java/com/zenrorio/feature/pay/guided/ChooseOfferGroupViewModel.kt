/*
 * Maps a clicked offer subscription to a SubscriptionPeriodsModel with the injected mapper and
 * publishes it through a SingleLiveEvent, which observers see as read-only LiveData.
 */
package com.zenrorio.feature.pay.guided

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.feature.services.mapper.OfferSubscriptionToSubscriptionModelMapper
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.util.architecture.SingleLiveEvent

class ChooseOfferGroupViewModel(
    private val offerSubscriptionToSubscriptionModelMapper: OfferSubscriptionToSubscriptionModelMapper,
) :
    ViewModel() {

    private val _subscriptionModel = SingleLiveEvent<SubscriptionPeriodsModel>()
    val subscriptionModel: LiveData<SubscriptionPeriodsModel> get() = _subscriptionModel

    fun onSubscriptionClicked(
        offerSubscription: OfferSubscriptionImpl?,
    ) {
        // A null offer, or a null result from the mapper, publishes nothing; postValue can be
        // called from any thread and delivers the value on the main thread later.
        offerSubscription?.also {
            offerSubscriptionToSubscriptionModelMapper(it)?.also {
                _subscriptionModel.postValue(it)
            }
        }
    }

}
