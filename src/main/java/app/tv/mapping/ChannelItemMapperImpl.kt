/*
 * Copies every field of a ChannelItem into a ChannelImpl, returned as Channel2, with no filtering
 * or conversion.
 */
package app.tv.mapping

import app.epg.model.Channel2
import com.zenrorio.feature.tvguide.ui.adapters.ChannelImpl
import com.zenrorio.tv.channels.ChannelItem

class ChannelItemMapperImpl : ChannelItemMapper {

    override fun map(value: ChannelItem): Channel2 {
        // Arguments are positional, so their order must match the ChannelImpl constructor.
        return ChannelImpl(
            value.id,
            value.serviceID,
            value.name,
            value.posterUrl,
            value.thumbnailUrl,
            value.lcn,
            value.contentId,
            value.isNew,
            value.streamUrl,
            value.catchupUrl,
            value.categories,
            value.addedToFavoriteAt
        )
    }
}
