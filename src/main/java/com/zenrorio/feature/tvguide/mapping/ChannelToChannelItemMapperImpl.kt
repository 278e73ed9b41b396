/*
 * Copies each of twelve ChannelItem properties into a new ChannelImpl and returns it as a Channel,
 * so the mapping runs from ChannelItem to Channel.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.feature.tvguide.ui.adapters.ChannelImpl
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel

class ChannelToChannelItemMapperImpl : ChannelToChannelItemMapper {
    override fun map(value: ChannelItem): Channel {
        // Properties are passed by name, so a property added to either type is left out until it
        // is listed here.
        return ChannelImpl(
            id = value.id,
            serviceID = value.serviceID,
            name = value.name,
            posterUrl = value.posterUrl,
            thumbnailUrl = value.thumbnailUrl,
            lcn = value.lcn,
            contentId = value.contentId,
            isNew = value.isNew,
            streamUrl = value.streamUrl,
            catchupUrl = value.catchupUrl,
            categories = value.categories,
            addedToFavoriteAt = value.addedToFavoriteAt
        )
    }
}
