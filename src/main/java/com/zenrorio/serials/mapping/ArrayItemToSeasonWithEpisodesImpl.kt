/*
 * Turns a received array of VOD data into seasons. Each non-null entry goes, together with the
 * array's shared included items, through the injected single-item mapper.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.vod.model.DTOVodDataImpl

class ArrayItemToSeasonWithEpisodesImpl(private val singleItemToSerialContentDataMapperImpl: SingleItemToSerialContentDataMapper) : ArrayItemToSeasonWithEpisodes {

    override fun map(value: Item.ReceiveArrayItem<DTOVodDataImpl>): List<Season> {
        val seasonList: MutableList<Season> = mutableListOf()

        value.data.filterNotNull().forEach { dtoVodData ->
            val serialData = singleItemToSerialContentDataMapperImpl.map(dtoVodData, value.included)
            // Null results and non-season content are skipped, so the list keeps input order but
            // may be shorter than the input, or empty.
            if (serialData is Season) {
                seasonList.add(serialData)
            }
        }

        return seasonList
    }
}
