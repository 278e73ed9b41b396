/*
 * Builds leanback guided actions that carry a subscription offer, its group name and a
 * monetization model. The factory always sets the subscription id, then the title and description,
 * and the builder's build creates the action and copies those values onto it.
 */
package com.zenrorio.feature.pay.guided.action

import android.content.Context
import androidx.leanback.widget.GuidedAction
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.vod.monetization.MonetizationModel

class GuidedSubscriptionAction(
    val offerSubscription: OfferSubscriptionImpl,
    val offerGroupName: String,
    val monetizationModel: MonetizationModel
) : GuidedAction() {

    /**
     * Builder whose build returns a GuidedSubscriptionAction instead of a plain GuidedAction.
     */
    class Builder(context: Context) : BuilderBase<Builder>(context) {

        fun build(
            offerSubscription: OfferSubscriptionImpl,
            offerGroupName: String,
            monetizationModel: MonetizationModel
        ): GuidedAction {
            val action: GuidedAction =
                GuidedSubscriptionAction(offerSubscription, offerGroupName, monetizationModel)
            // Copies the id, title and description set on this builder onto the new action.
            applyValues(action)
            return action
        }
    }

    companion object {

        fun generateSubscriptionAction(
            context: Context, title: String,
            desc: String? = null, offerItem: OfferSubscriptionImpl,
            offerGroupName: String,
            monetizationModel: MonetizationModel
        ): GuidedAction {

            // The id is 2 whatever monetizationModel is passed, the same id an SVOD offer action
            // gets, so only the action's class tells the two apart.
            return Builder(context)
                .id(
                    BuyActionType.ACTION_SUBSCRIPTION.id
                )
                .title(title)
                .description(desc)
                .build(offerItem, offerGroupName, monetizationModel)
        }
    }
}
