/*
 * Turns a received array of favorite channel DTOs into Channel models by passing each entry to the
 * favorite-channel mapper, with no categories attached.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapper
import com.zenrorio.tv.model.Channel

class FavoriteChannelsFromNetworkMapperImpl(
    private val dtoFavoriteChannelToChannelMapper: DtoFavoriteChannelToChannelMapper,
) : FavoriteChannelsFromNetworkMapper {

    override fun map(value: Item.ReceiveArrayItem<DTOChannel>): List<Channel> {
        return value.toChannels()
    }

    private fun Item.ReceiveArrayItem<DTOChannel>.toChannels(): List<Channel> =
        data
            .mapNotNull { dtoChannel ->
                dtoChannel?.let {
                    // categoryId is null here, which the favorite mapper turns into an empty
                    // category list on every item.
                    dtoFavoriteChannelToChannelMapper.map(
                        DtoFavoriteChannelToChannelMapper.Param(
                            it,
                            categoryId = null,
                        ),
                    )
                }
            }
}
