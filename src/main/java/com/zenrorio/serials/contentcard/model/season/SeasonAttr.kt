/*
 * Season attributes: common VOD metadata plus a nullable season number.
 */
package com.zenrorio.serials.contentcard.model.season

import com.zenrorio.vod.model.CommonVodMetadata

interface SeasonAttr : CommonVodMetadata {
    val seasonNumber: Int?
}
