/*
 * Declares the contract that maps a channel DTO plus optional category ids into a ChannelItem.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel

interface DtoChannelToChannelMapper : Mapper<DtoChannelToChannelMapper.Param, ChannelItem> {
    data class Param(val channel: DTOChannel, val categoryId: List<String>?)
}
