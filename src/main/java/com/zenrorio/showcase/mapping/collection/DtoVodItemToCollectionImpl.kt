/*
 * Builds a collection recommendation from a VOD item only when that item is a usable collection.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItemType

class DtoVodItemToCollectionImpl : DtoVodItemToCollection {

    override fun map(value: DTOVodItem): RecommendationImpl.VodCollection? {
        // Both checks must pass: itemType COLLECTION with collectionId null or "" gives null, as
        // does any other item type.
        return if (VodItemType.COLLECTION == value.itemType && !value.collectionId.isNullOrEmpty()) {
            RecommendationImpl.VodCollection(
                posterUrl = value.posterUrl,
                name = value.name,
                position = value.position,
                collectionId = requireNotNull(value.collectionId)
            )
        } else {
            null
        }
    }
}
