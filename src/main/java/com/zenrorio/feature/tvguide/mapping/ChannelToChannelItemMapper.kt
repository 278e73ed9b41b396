/*
 * Contract that maps a ChannelItem to a Channel through the shared Mapper.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel

interface ChannelToChannelItemMapper : Mapper<ChannelItem, Channel>
