/*
 * Maps each non-null program DTO in a response array to an EpgEvent through the program mapper,
 * keeping the response order; null entries are dropped.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram

class ArrayItemToEpgEventMapperImpl(
    private val dtoProgramToEpgEventMapper: DTOProgramToEpgEventMapperImpl
) : ArrayItemToEpgEventMapper {


    override fun map(value: Item.ReceiveArrayItem<DTOProgram>): List<EpgEvent> {
        return value.data.filterNotNull().map { dtoProgramToEpgEventMapper.map(it) }
    }
}
