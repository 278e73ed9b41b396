package app.showcase.mapper

import com.zenrorio.vod.actions.model.VodActions as VodItem
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodActions

/**
 * Mapper from network [Item] to the attributes of its [DTOVodActions].
 */
class VodActionsMapper : SingleItemMapper {

    /**
     * Map network response to VOD actions entity.
     */
    override fun map(value: Item.ReceiveSingleItem<*>): VodItem? {
        // A null payload maps to null; a payload of any other type throws ClassCastException
        // instead of returning null.
        val item = value.data as DTOVodActions?
        return item?.attributes
    }
}
