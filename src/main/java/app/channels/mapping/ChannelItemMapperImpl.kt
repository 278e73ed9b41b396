/*
 * Builds a ChannelItem from a DTOChannel by reading its attributes, filling absent strings with
 * empty text and absent flags with false.
 */
package app.channels.mapping

import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.ChannelItemImpl

class ChannelItemMapperImpl : ChannelItemMapper {
    override fun map(value: ChannelItemMapper.Param): ChannelItem {
        with(value.channel) {
            // Uses the related channel id when the whole relationships chain is present, otherwise
            // the channel's own id.
            val streamId = relationships?.channel?.data?.id ?: id
            val name = attributes.name
            val channelNumber = attributes.position ?: attributes.lcn
            val lcn = attributes.lcn
            val description = attributes.description
            val isIptv = attributes.isRadio
            val channelId = id
            // A numeric snt becomes its string form, e.g. 42 gives "42"; without it the channel id
            // is reused.
            val dvbId = attributes.snt?.toString() ?: id
            val src = attributes.streamUrl ?: ""
            val poster = attributes.catchupUrl ?: ""
            val catchupSource = attributes.bannerUrl
            val isNew = attributes.isNew == true
            val developerInfo = attributes.contentId ?: ""
            val logoUrl = attributes.thumbnailUrl ?: ""
            val isHidden = attributes.visible == true
            // A null category list becomes an empty one, so tags are never null.
            val tags = value.categoryId ?: listOf()
            val hotkey = attributes.addedToFavoriteAt

            return ChannelItemImpl(
                    streamId, name, channelNumber, lcn, description, isIptv, channelId, dvbId, src,
                    poster, logoUrl, catchupSource, isNew, developerInfo, isHidden, tags, hotkey
            )
        }
    }
}
