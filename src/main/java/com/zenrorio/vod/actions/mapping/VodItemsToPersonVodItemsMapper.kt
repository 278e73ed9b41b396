/*
 * Declares a mapping from nullable VOD items and a post id to PersonVodItem entries.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.vod.model.PersonVodItem
import com.zenrorio.vod.model.VodItems

interface VodItemsToPersonVodItemsMapper : Mapper<VodItemsToPersonVodItemsMapper.Param, List<PersonVodItem>> {
    data class Param(val vodItems: VodItems?, val postId: String?)
}
