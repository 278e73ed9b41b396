/*
 * Maps a received array item into a VodItemPage holding its links, its pagination and one
 * VodItemWrapper for each data entry.
 */
package app.vod.feed

import com.zenrorio.vod.model.VodItems as ExtraInfo
import app.vod.model.VodItemPage
import app.vod.model.VodItemWrapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.PaginationImpl

class VodListMapper : VodMapper {
    override fun map(value: Item.ReceiveArrayItem<*>): ExtraInfo {
        val links = value.links
        val meta = (value.meta as? MetaPagination)
        // Meta that is missing or is not a MetaPagination yields a pagination with a total of 0.
        val pagination = meta?.pagination ?: PaginationImpl(total = 0)
        // A null entry still produces a wrapper, with an empty name, a position of 0 and every
        // other field null.
        val items = value.data.map { item ->
            VodItemWrapper(
                name = item?.name ?: "",
                typeId = item?.vodType,
                cover = item?.cover,
                playResource = item?.monetizationLabel,
                typeName = item?.typeName,
                isPlayLogicPlugin = item?.position ?: 0,
                playLogicPluginName = item?.itemType,
                logicPluginParam = item?.logicPluginParam
            )
        }
        return VodItemPage(links, pagination, items)
    }
}
