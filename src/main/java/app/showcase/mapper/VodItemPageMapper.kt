/*
 * Wraps a received page of vod items together with its links and pagination. The result is null
 * whenever the meta is not a MetaPagination.
 */
package app.showcase.mapper

import com.zenrorio.vod.model.VodItems as ExtraInfo
import com.zenrorio.vod.model.VodItemsImpl
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.vod.model.DTOVodItem

internal class VodItemPageMapper() : VodItemMapper {

    override fun map(value: Item.ReceiveArrayItem<*>): ExtraInfo? = pageFrom(value)

    /**
     * Null data entries are dropped. A non-null entry that is not a DTOVodItem makes the cast
     * throw ClassCastException.
     */
    private fun pageFrom(item: Item.ReceiveArrayItem<*>): ExtraInfo? = (item.meta as? MetaPagination)
        ?.let { pagination ->
            VodItemsImpl(
                links = item.links,
                pagination = pagination.pagination,
                vodItems = item.data.mapNotNull { it as DTOVodItem? },
            )
        }
}
