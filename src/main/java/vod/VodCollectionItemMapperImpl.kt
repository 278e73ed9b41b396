package vod

import app.vod.collection.VodCollectionContentItem
import com.zenrorio.vod.model.DTOVodCollectionItem

class VodCollectionItemMapperImpl : VodCollectionItemMapper {

    override fun transform(value: DTOVodCollectionItem): VodCollectionContentItem =
        toCollectionItem(value)

    /**
     * posterUrl is filled from title and verticalPosterUrl from subtitle. collectionId becomes
     * metadataId, and the other fields copy across unchanged.
     */
    private fun toCollectionItem(value: DTOVodCollectionItem) =
        VodCollectionContentItem(
            posterUrl = value.title,
            verticalPosterUrl = value.subtitle,
            itemName = value.name,
            monetizationLabel = value.monetizationLabel,
            vodType = value.vodType,
            metadataId = value.collectionId
        )
}
