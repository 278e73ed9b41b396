/*
 * Builds a ChannelItem for a favourite channel from the same attributes as ChannelItemMapperImpl,
 * but fills the first and eighth constructor slots differently and fails when no stream id can be
 * derived.
 */
package app.channels.mapping

import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.ChannelItemImpl

class FavoriteChannelMapper : FavoriteMapper {
    override fun map(value: FavoriteMapper.Param): ChannelItem {
        with(value.channel) {
            // Favorites are addressed by DVB id, falling back to the related channel id
            val streamId =
                    attributes.snt?.toString() ?: relationships?.channel?.data?.id
                    ?: throw IllegalArgumentException(
                            "Relationships must not be null for FavoriteChannels"
                    )
            // The first constructor slot gets the related channel id or own id, while the derived
            // stream id goes into the eighth slot; if snt and the relationship id are both null,
            // map throws IllegalArgumentException before this line.
            val channelId = relationships?.channel?.data?.id ?: id
            val name = attributes.name
            val channelNumber = attributes.position ?: attributes.lcn
            val lcn = attributes.lcn
            val description = attributes.description
            val isIptv = attributes.isRadio
            // Copies the receiver's id into a local value that fills the seventh slot.
            val id = this.id
            val src = attributes.streamUrl ?: ""
            val poster = attributes.catchupUrl ?: ""
            val catchupSource = attributes.bannerUrl
            val logoUrl = attributes.thumbnailUrl ?: ""
            val isNew = attributes.isNew == true
            val developerInfo = attributes.contentId ?: ""
            val isHidden = attributes.visible == true
            val tags = value.categoryId ?: listOf()
            val hotkey = attributes.addedToFavoriteAt

            return ChannelItemImpl(
                    channelId, name, channelNumber, lcn, description, isIptv, id, streamId, src,
                    poster, logoUrl, catchupSource, isNew, developerInfo, isHidden, tags, hotkey
            )
        }
    }
}
