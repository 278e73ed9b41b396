/*
 * Builds a leanback guided action that holds a subscription offer, its group name and its
 * monetization model. create always uses the subscription code 2 as the ID, whatever model is
 * passed, and sets the title and an optional description. build constructs the action and applies
 * the builder's stored values to it.
 */
package app.offer

import android.content.Context
import androidx.leanback.widget.GuidedAction
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.vod.monetization.MonetizationModel

/**
 * The group name and model are private, so outside code can read only offerSubscription.
 */
class SubscriptionAction(
        val offerSubscription: OfferSubscriptionImpl,
        private val offerGroupName: String,
        private val monetizationModel: MonetizationModel,
) : GuidedAction() {

    companion object {
        /**
         * If the subtitle is omitted, null is passed on as the description.
         */
        fun create(context: Context,
                   title: String,
                   subtitle: String? = null,
                   offerItem: OfferSubscriptionImpl,
                   offerGroupName: String,
                   monetizationModel: MonetizationModel
        ): GuidedAction {

            return SubscriptionActionBuilder(context)
                    .id(OfferAction.ACTION_SUBSCRIPTION.code)
                    .title(title)
                    .description(subtitle)
                    .build(
                            offerItem,
                            offerGroupName,
                            monetizationModel)
        }
    }


    class SubscriptionActionBuilder(context: Context) : GuidedAction.BuilderBase<SubscriptionActionBuilder>(context) {
        fun build(offerSubscription: OfferSubscriptionImpl,
                  offerGroupName: String,
                  monetizationModel: MonetizationModel): GuidedAction {
            return SubscriptionAction(offerSubscription, offerGroupName, monetizationModel)
                    .also {
                        // Without this call, the ID, title and description set on the builder
                        // would not reach the new action.
                        applyValues(it)
                    }
        }
    }

}
