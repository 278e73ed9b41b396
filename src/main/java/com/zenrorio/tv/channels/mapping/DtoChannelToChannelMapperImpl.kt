package com.zenrorio.tv.channels.mapping

import com.zenrorio.tv.channels.ChannelItemImpl

class DtoChannelToChannelMapperImpl : DtoChannelToChannelMapper {
    /**
     * id prefers the related channel id and falls back to the DTO id, while channelId is always
     * the DTO id. The number uses position, else lcn. The EPG id uses snt, else the DTO id.
     * Missing URLs (the banner aside) and contentId become "", and absent flags count as false.
     */
    override fun map(value: DtoChannelToChannelMapper.Param) = value.channel.run {
        ChannelItemImpl(
            _id = this.relationships?.channel?.data?.id ?: id,
            _name = attributes.name,
            _number = attributes.position ?: attributes.lcn,
            _lcn = attributes.lcn,
            _description = attributes.description,
            _isRadio = attributes.isRadio,
            _listId = id,
            _serviceID = attributes.snt?.toString() ?: id,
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
