package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.vod.model.DTOVodDataImpl

/** Maps VOD data, together with its included items, to serial content data */
interface SingleItemToSerialContentDataMapper : Mapper<Item.ReceiveSingleItem<DTOVodDataImpl>, SerialContentDataImpl?> {
    /**
     * Maps a bare data item, so array mappers can pass the response's shared included list.
     */
    fun map(value: DTOVodDataImpl, included: List<SerialData>? = null): SerialContentDataImpl?
}
