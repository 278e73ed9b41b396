/*
 * Builds leanback guided actions that carry an offer item, its monetization model and its group
 * name. create picks the action ID from the monetization model and sets the title and description
 * on the builder. build then constructs the action and copies the builder's values onto it.
 */
package app.offer

import android.content.Context
import androidx.leanback.widget.GuidedAction
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.vod.monetization.MonetizationModel

/**
 * The constructor sets only these three properties; the ID, title and description come from the
 * builder's applyValues.
 */
open class OfferItemAction(
        val offerItem: OfferItem,
        val monetizationModel: MonetizationModel,
        val offerGroupName: String,
) : GuidedAction() {
    companion object {
        fun create(context: Context,
                   monetizationModel: MonetizationModel,
                   title: String,
                   offerGroupName: String,
                   subtitle: String?,
                   offerItem: OfferItem,
        ): GuidedAction {
            val builder = OfferItemActionBuilder(context)
            // The when covers all three models. For example, TVOD gives code 1, which
            // OfferAction.fromCode maps back to ACTION_OFFER_RENT.
            val actionCodeValue = when (monetizationModel) {
                MonetizationModel.EST -> OfferAction.ACTION_OFFER_BUY.code
                MonetizationModel.SVOD -> OfferAction.ACTION_SUBSCRIPTION.code
                MonetizationModel.TVOD -> OfferAction.ACTION_OFFER_RENT.code
            }

            return builder
                    .id(actionCodeValue)
                    .title(title)
                    .description(subtitle)
                    .build(offerItem, monetizationModel, offerGroupName)
        }
    }

    /**
     * The self-typed BuilderBase keeps the id, title and description calls returning this builder,
     * so the chain can end in build.
     */
    class OfferItemActionBuilder(context: Context) : GuidedAction.BuilderBase<OfferItemActionBuilder>(context) {
        fun build(offerItem: OfferItem,
                  monetizationModel: MonetizationModel,
                  offerGroupName: String): GuidedAction {
            // Ends the chain. The action is built from these arguments and passed to applyValues before
            // being returned.
            return OfferItemAction(offerItem, monetizationModel, offerGroupName)
                    .also { applyValues(it) }
        }
    }

}
