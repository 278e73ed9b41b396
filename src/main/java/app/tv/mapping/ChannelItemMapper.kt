/*
 * Contract for converting one ChannelItem into the guide's Channel2 model.
 */
package app.tv.mapping

import com.zenrorio.common.Mapper
import app.epg.model.Channel2
import com.zenrorio.tv.channels.ChannelItem

interface ChannelItemMapper : Mapper<ChannelItem, Channel2>
