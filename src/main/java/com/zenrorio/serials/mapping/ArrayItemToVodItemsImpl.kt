/*
 * Wraps a received array of VOD items with its links, its pagination and its non-null entries, but
 * only when the array's meta is pagination meta.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodItemsImpl

class ArrayItemToVodItemsImpl : ArrayItemToVodItems {

    private fun mapToVodItem(receiveArrayItem: Item.ReceiveArrayItem<DTOVodItem>): VodItems? {
        // Null meta, or any other meta type, makes the whole result null rather than items without
        // pagination.
        return (receiveArrayItem.meta as? MetaPagination)?.let {
            VodItemsImpl(
                links = receiveArrayItem.links,
                pagination = it.pagination,
                vodItems = receiveArrayItem.data.filterNotNull()
            )
        }
    }

    override fun map(value: Item.ReceiveArrayItem<DTOVodItem>): VodItems? {
        return mapToVodItem(value)
    }
}
