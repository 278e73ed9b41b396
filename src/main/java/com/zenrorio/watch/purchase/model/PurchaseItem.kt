/*
 * Models purchased titles as VodData, with a season purchase as a subtype of a plain purchase.
 */
package com.zenrorio.watch.purchase.model

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.model.BaseVodData

sealed class PurchaseItem : BaseVodData {
    /**
     * Open so that SeasonPurchase can extend it. monetizationLabel and position keep their
     * defaults unless a caller sets them.
     */
    open class PurchaseVod(
        val id: String,
        override val vodType: VodType,
        override val name: String,
        override val posterUrl: String?,
        override val verticalPosterUrl: String?,
        val expireMessage: String?,
        override val metadataId: String?,
        override val monetizationLabel: MonetizationLabel? = null,
        override val position: Int = 0
    ) : PurchaseItem()

    /**
     * Passes only the shared fields up, so a season always has no monetization label and position
     * 0, and any is PurchaseVod check also matches it.
     */
    class SeasonPurchase(
        id: String,
        vodType: VodType,
        name: String,
        posterUrl: String?,
        verticalPosterUrl: String?,
        expireMessage: String?,
        metadataId: String?,
        val seasonId: String?,
        val seasonNumber: Int?
    ) : PurchaseVod(id, vodType, name, posterUrl, verticalPosterUrl, expireMessage, metadataId)
}
