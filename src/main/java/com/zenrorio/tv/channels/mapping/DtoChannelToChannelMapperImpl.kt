package com.zenrorio.tv.channels.mapping

import com.zenrorio.tv.channels.ChannelItemImpl

class DtoChannelToChannelMapperImpl : DtoChannelToChannelMapper {
    /**
     * id prefers the related channel id and falls back to the DTO id, while channelId is always
     * the DTO id. The number uses position, else lcn. The EPG id uses snt, else the DTO id.
     * Missing URLs and contentId become "", and absent flags count as false.
     */
    override fun map(value: DtoChannelToChannelMapper.Param) = value.channel.run {
        ChannelItemImpl(
            id = this.relationships?.channel?.data?.id ?: id,
            name = attributes.name,
            attributes.position ?: attributes.lcn,
            attributes.lcn,
            synopsis = attributes.description,
            isRadio = attributes.isRadio,
            channelId = id,
            epgChannelId = attributes.snt?.toString() ?: id,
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
