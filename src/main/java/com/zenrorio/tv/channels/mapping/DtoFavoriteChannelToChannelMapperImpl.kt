package com.zenrorio.tv.channels.mapping

import com.zenrorio.tv.channels.ChannelItemImpl

class DtoFavoriteChannelToChannelMapperImpl : DtoFavoriteChannelToChannelMapper {

    override fun map(value: DtoFavoriteChannelToChannelMapper.Param) = value.channel.run {
        // Unlike DtoChannelToChannelMapperImpl, the EPG id falls back to the related channel id,
        // not the DTO id. If both snt and that relation are missing, requireNotNull throws
        // IllegalArgumentException.
        val epgChannelId = attributes.snt?.toString() ?: this.relationships?.channel?.data?.id

        ChannelItemImpl(
            id = this.relationships?.channel?.data?.id ?: id,
            name = attributes.name,
            attributes.position ?: attributes.lcn,
            attributes.lcn,
            synopsis = attributes.description,
            isRadio = attributes.isRadio,
            channelId = id,
            epgChannelId = requireNotNull(epgChannelId) { "Relationships must not be null for FavoriteChannels" },
            streamUrl = attributes.streamUrl ?: "",
            tvArchiveUrl = attributes.catchupUrl ?: "",
            bannerUrl = attributes.bannerUrl,
            isNowLabelVisible = attributes.isNew == true,
            contentId = attributes.contentId ?: "",
            isVisible = attributes.visible == true,
            categoryIds = value.categoryId ?: emptyList(),
            timeAddedToFavorites = attributes.addedToFavoriteAt,
        )
    }
}
