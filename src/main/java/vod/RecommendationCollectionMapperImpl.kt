/*
 * Maps a VOD item DTO to a recommendation collection only when its item type is COLLECTION and its
 * collection id is non-empty. Any other item type, and a null or empty id, yield null. The id is
 * checked before requireNotNull, so that call does not throw here.
 */
package vod

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItemType

class RecommendationCollectionMapperImpl : RecommendationCollectionMapper {

    override fun map(value: DTOVodItem): RecommendationImpl.VodCollection? = toCollection(value)

    private fun toCollection(value: DTOVodItem): RecommendationImpl.VodCollection? = if (VodItemType.COLLECTION == value.itemType) {
        if (value.collectionId.isNullOrEmpty())
            null
        else
            RecommendationImpl.VodCollection(
                posterUrl = value.posterUrl,
                name = value.name,
                position = value.position,
                collectionId = requireNotNull(value.collectionId)
            )
    } else null

}
