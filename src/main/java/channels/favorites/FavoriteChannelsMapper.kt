/*
 * Turns a received array item into a list by passing each non-null entry through FavoriteMapper
 * with a null second parameter.
 */
package channels.favorites

import app.channels.mapping.FavoriteMapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel

class FavoriteChannelsMapper(
    private val dtoFavoriteChannelToChannelMapper: FavoriteMapper,
) : ReceiveArrayMapper {
    override fun map(value: Item.ReceiveArrayItem<*>): List<*> {
        // Null entries, and entries the mapper maps to null, are dropped.
        return value.data.mapNotNull { model ->
            model?.let {
                // Any entry that is not a DTOChannel throws ClassCastException here.
                dtoFavoriteChannelToChannelMapper.map(FavoriteMapper.Param(it as DTOChannel, null))
            }
        }
    }
}
