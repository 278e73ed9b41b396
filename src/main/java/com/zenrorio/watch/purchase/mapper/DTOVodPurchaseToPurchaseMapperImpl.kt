/*
 * Turns a received page of purchase DTOs into a VodPurchase. NotEmpty or Empty is chosen from the
 * count in the response meta, not from the size of the list. Each non-null DTO becomes a
 * PurchaseItem: a season entry when it has a season number, a plain one otherwise. Null entries
 * are dropped, so the item list can be shorter than the count.
 */
package com.zenrorio.watch.purchase.mapper

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.watch.purchase.model.DTOVodPurchase
import com.zenrorio.watch.purchase.model.PurchaseItem
import com.zenrorio.watch.purchase.model.VodPurchase

internal class DTOVodPurchaseToPurchaseMapperImpl : DTOVodPurchaseToPurchaseMapper {

    /**
     * Copies the shared attributes into both variants. The metadata relationship must be present,
     * while a missing season relationship gives a null seasonId.
     */
    private fun DTOVodPurchase.toPurchase(): PurchaseItem = with(this) {
        if (attributes.seasonNumber != null) {
            PurchaseItem.SeasonPurchase(
                id = id,
                vodType = attributes.vodType,
                name = attributes.name,
                posterUrl = attributes.posterUrl,
                verticalPosterUrl = attributes.verticalPosterUrl,
                expireMessage = attributes.expireMessage,
                metadataId = relationships.metaData.data.id,
                seasonId = relationships.season?.data?.id,
                seasonNumber = attributes.seasonNumber
            )
        } else {
            PurchaseItem.PurchaseVod(
                id = id,
                vodType = attributes.vodType,
                name = attributes.name,
                posterUrl = attributes.posterUrl,
                verticalPosterUrl = attributes.verticalPosterUrl,
                expireMessage = attributes.expireMessage,
                metadataId = relationships.metaData.data.id
            )
        }
    }

    /**
     * A pagination meta gives the count and the paging that the grid reads; otherwise meta must be
     * a MetaCountMessage, and anything else throws ClassCastException.
     */
    override fun map(value: Item.ReceiveArrayItem<DTOVodPurchase>): VodPurchase = (value.meta as? MetaPagination)?.pagination?.let { page ->
        if (page.count > 0) VodPurchase.NotEmpty(page.count, value.data.mapNotNull { it?.toPurchase() }, page) else VodPurchase.Empty("")
    } ?: with(value.meta as? MetaCountMessage ?: throw ClassCastException()) {
        // With count 3 and data [a, null, b], the result is NotEmpty(3, [a', b'], null).
        if (count > 0) {
            // This branch is reached only when the meta has no pagination, so the page passed here
            // is null.
            VodPurchase.NotEmpty(count, value.data.mapNotNull { it?.toPurchase() }, (value.meta as? MetaPagination)?.pagination)
        } else {
            // A missing message becomes an empty string, while the pagination branch above always
            // passes an empty string.
            VodPurchase.Empty(message ?: "")
        }
    }
}
