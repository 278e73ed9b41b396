/*
 * Defines a mapper from a DTOChannel with optional category ids to a favourite ChannelItem.
 */
package app.channels.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel

interface FavoriteMapper : Mapper<FavoriteMapper.Param, ChannelItem> {
    data class Param(val channel: DTOChannel, val categoryId: List<String>?)
}
