package app.showcase.mapper

import com.zenrorio.common.Mapper
import app.vod.metadata.VodItem
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.DTOVodDataImpl

/**
 * Mapper interface for VOD network data to entity conversion.
 */
interface VodDataMapper : Mapper<Item.ReceiveSingleItem<*>, VodItem?> {

    /**
     * included holds the related records that value refers to; null means none are available.
     */
    fun mapVodData(value: DTOVodDataImpl, included: List<SerialData>?): VodItem?
}
