/*
 * Builds leanback guided actions that carry an offer item, its monetization model and its offer
 * group name. The factory picks the action id from the monetization model, then sets the title and
 * description on the builder. The nested builder's build creates the action and copies those
 * values onto it.
 */
package com.zenrorio.feature.pay.guided.action

import android.content.Context
import androidx.leanback.widget.GuidedAction
import app.offer.OfferItemAction
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.vod.monetization.MonetizationModel

class GuidedOfferAction(
    offerItem: OfferItem, monetizationModel: MonetizationModel, offerGroupName: String,
) : OfferItemAction(offerItem, monetizationModel, offerGroupName) {

    /**
     * Builder whose build returns a GuidedOfferAction instead of a plain GuidedAction.
     */
    class Builder(context: Context) : BuilderBase<Builder>(context) {

        fun build(
            offerItem: OfferItem,
            monetizationModel: MonetizationModel,
            offerGroupName: String
        ): GuidedAction {
            val action: GuidedAction =
                GuidedOfferAction(offerItem, monetizationModel, offerGroupName)
            // Copies the id, title and description set on this builder onto the new action, so
            // they must be set before build is called.
            applyValues(action)
            return action
        }
    }

    companion object {

        fun generateOfferAction(
            context: Context, monetizationModel: MonetizationModel, title: String, offerGroupName: String,
            desc: String? = null, offerItem: OfferItem,
        ): GuidedAction {

            // Because the when is used as an expression with no else branch, it must cover every
            // MonetizationModel value: EST gives id 0, TVOD gives 1 and SVOD gives 2.
            return Builder(context)
                .id(
                    when (monetizationModel) {
                        MonetizationModel.EST -> BuyActionType.ACTION_OFFER_BUY.id
                        MonetizationModel.TVOD -> BuyActionType.ACTION_OFFER_RENT.id
                        MonetizationModel.SVOD -> BuyActionType.ACTION_SUBSCRIPTION.id
                    }
                )
                .title(title)
                .description(desc)
                .build(offerItem, monetizationModel, offerGroupName)
        }
    }
}
