/*
 * Converts a VOD collection item DTO into a collection content item. Unlike the recommendation
 * mapper, every input maps and none yields null. A field added to either type must also be added
 * to the copy below.
 */
package vod

import app.vod.collection.VodCollectionContentItem
import com.zenrorio.vod.model.DTOVodCollectionItem

class VodCollectionItemMapperImpl : VodCollectionItemMapper {

    override fun map(value: DTOVodCollectionItem): VodCollectionContentItem =
        toCollectionItem(value)

    /**
     * A field-for-field copy.
     */
    private fun toCollectionItem(value: DTOVodCollectionItem) =
        VodCollectionContentItem(
            posterUrl = value.posterUrl,
            verticalPosterUrl = value.verticalPosterUrl,
            name = value.name,
            monetizationLabel = value.monetizationLabel,
            vodType = value.vodType,
            metadataId = value.metadataId
        )
}
