/*
 * Converts a received array response of DTO VOD items into VodItems, passing links through, taking
 * pagination from meta and turning each DTO into a VodItemImpl.
 */
package com.zenrorio.vod

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItemImpl
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodItemsImpl

class DTOVodItemsToVodItemsMapperImpl() : DTOVodItemsToVodItemsMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOVodItem>): VodItems {
        val data = value.data
        val links = value.links
        // Pagination falls back to a PaginationImpl with offset 0 when meta is not a
        // MetaPagination or its pagination is null.
        return VodItemsImpl(
            links = links,
            pagination = (value.meta as? MetaPagination)?.pagination ?: PaginationImpl(
                offset = 0
            ),
            vodItems = data.map {
                // A null DTO still yields an item: its nullable fields stay null, name becomes
                // empty and position 0.
                VodItemImpl(
                    metadataId = it?.metadataId,
                    vodType = it?.vodType,
                    verticalPosterUrl = it?.verticalPosterUrl,
                    name = it?.name ?: "",
                    monetizationLabel = it?.monetizationLabel,
                    collectionId = it?.collectionId,
                    position = it?.position ?: 0,
                    itemType = it?.itemType
                )
            }
        )
    }

}
