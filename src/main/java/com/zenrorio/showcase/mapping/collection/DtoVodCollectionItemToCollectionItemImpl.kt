/*
 * Converts a received VOD collection item into the content item model by copying fields one to
 * one.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.collection.VodCollectionContentItemImpl

class DtoVodCollectionItemToCollectionItemImpl :
    DtoVodCollectionItemToCollectionContentItem {

    override fun map(value: DTOVodCollectionItem): VodCollectionContentItemImpl {
        // Each field passes through as it is; unlike the IP VOD mapping, no poster gets a fallback
        // value.
        return VodCollectionContentItemImpl(
            posterUrl = value.posterUrl,
            verticalPosterUrl = value.verticalPosterUrl,
            name = value.name,
            monetizationLabel = value.monetizationLabel,
            vodType = value.vodType,
            metadataId = value.metadataId,
        )
    }
}
