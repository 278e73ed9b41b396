/*
 * Builds a ChannelItem from a favorite channel DTO, filling the same fields as the general channel
 * mapper. The EPG service id differs: it must come from snt or the related channel id, and it
 * never falls back to the DTO's own id.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.tv.channels.ChannelItemImpl

class DtoFavoriteChannelToChannelMapperImpl : DtoFavoriteChannelToChannelMapper {

    override fun map(value: DtoFavoriteChannelToChannelMapper.Param) = value.channel.run {
        // For example, snt 42 gives "42". With no snt and a related channel id "abc", the result
        // is "abc". With neither, requireNotNull below throws IllegalArgumentException.
        val epgChannelId = attributes.snt?.toString() ?: this.relationships?.channel?.data?.id

        ChannelItemImpl(
            _id = this.relationships?.channel?.data?.id ?: id,
            _name = attributes.name,
            _number = attributes.position ?: attributes.lcn,
            _lcn = attributes.lcn,
            _description = attributes.description,
            _isRadio = attributes.isRadio,
            _listId = id,
            _serviceID = requireNotNull(epgChannelId) { "Relationships must not be null for FavoriteChannels" },
            _streamUrl = attributes.streamUrl ?: "",
            _catchupUrl = attributes.catchupUrl ?: "",
            _thumbnailUrl = attributes.thumbnailUrl ?: "",
            _posterUrl = attributes.bannerUrl,
            _isNew = attributes.isNew == true,
            _contentId = attributes.contentId ?: "",
            _isChannelVisible = attributes.visible == true,
            _categories = value.categoryId ?: emptyList(),
            _addedToFavoriteAt = attributes.addedToFavoriteAt,
        )
    }
}
