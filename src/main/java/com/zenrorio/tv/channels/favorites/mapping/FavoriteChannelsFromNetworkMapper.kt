/*
 * Declares the contract that turns a received array of channel DTOs into a list of Channel models.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.model.Channel

interface FavoriteChannelsFromNetworkMapper : Mapper<Item.ReceiveArrayItem<DTOChannel>, List<Channel>>
