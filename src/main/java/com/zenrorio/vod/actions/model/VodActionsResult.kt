/*
 * Models the outcome of resolving actions for one VOD item: a Buy, Watch or Avod button, an Empty
 * result, or an Error. Every case carries the metadataId, and only button cases add a nullable
 * button name.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.pay.offer.model.OfferGroup

sealed class VodActionsResult {

    abstract val metadataId: String

    sealed class ButtonAction : VodActionsResult() {
        abstract val btnName: String?

        data class Buy(
            override val metadataId: String,
            val minPrice: Double?,
            val balance: String? = null,
            val balanceMessage: String? = null,
            val offerGroups: List<OfferGroup>? = null,
            val buyType: BuyType = BuyType.COMMON,
            override val btnName: String?,
        ) : ButtonAction() {
            // A Buy built without an explicit type gets COMMON.
            enum class BuyType {
                SVOD,
                SVOD_MULTIPLY,
                COMMON,
            }
        }

        data class Watch(
            override val metadataId: String,
            override val btnName: String?,
        ) : ButtonAction()

        data class Avod(
            override val metadataId: String,
            override val btnName: String?,
        ) : ButtonAction()
    }

    data class Empty(
        override val metadataId: String,
    ) : VodActionsResult()

    /**
     * Only code is required here, while title and details default to null.
     */
    data class Error(
        override val metadataId: String,
        val code: Int,
        val title: String? = null,
        val details: String? = null,
    ) : VodActionsResult()
}
