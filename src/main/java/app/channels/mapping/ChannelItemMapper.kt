/*
 * Defines a mapper from a DTOChannel with optional category ids to a ChannelItem.
 */
package app.channels.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel

interface ChannelItemMapper : Mapper<ChannelItemMapper.Param, ChannelItem> {
    data class Param(val channel: DTOChannel, val categoryId: List<String>?)
}
