/*
 * Passes each non-null vod data entry, together with the whole included list, through the injected
 * mapper. Only results that are a Season are kept, so nulls and other types are dropped and the
 * list can be shorter than the input.
 */
package app.showcase.mapper

import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodDataImpl

internal class SerialContentMapper(
    private val singleItemToSerialContentDataMapperImpl: VodDataMapper
) : SerialContentListMapper {

    override fun map(value: Item.ReceiveArrayItem<*>): List<Any?> = (value
        .data
        .filterNotNull() as List<DTOVodDataImpl>)
        .mapNotNull { item ->
            singleItemToSerialContentDataMapperImpl.mapVodData(item, value.included) as? Season
        }

}
