package com.zenrorio.vod.actions.mapping

import com.zenrorio.vod.model.PersonVodItem

class VodItemsToPersonVodItemsMapperImpl : VodItemsToPersonVodItemsMapper {
    /**
     * Returns an empty list when either vodItems level is null. Every item gets the
     * same postId from the param, and a null name becomes an empty string.
     */
    override fun map(value: VodItemsToPersonVodItemsMapper.Param): List<PersonVodItem> = value.vodItems
        ?.vodItems
        ?.map { vodItem ->
            PersonVodItem(
                vodType = vodItem.vodType,
                metadataId = vodItem.metadataId,
                name = vodItem.name.orEmpty(),
                posterUrl = vodItem.posterUrl.orEmpty(),
                postId = value.postId,
                monetizationLabel = vodItem.monetizationLabel,
                position = vodItem.position,
            )
        }.orEmpty()
}
