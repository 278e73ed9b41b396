/*
 * Returns the action attributes of a received single item, or null when the item carries no data.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.DTOVodActions

class SingleItemToActionMapperImpl : SingleItemToActionMapper {

    override fun map(value: Item.ReceiveSingleItem<DTOVodActions>): VodActions? {
        return value.data?.attributes
    }
}
