package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram

/**
 * A DTOProgram is itself an EpgEvent: its properties read the attributes and relationships (the
 * show's id from relationships, programId from the resource id).
 */
class DTOProgramToEpgEventMapperImpl : DTOProgramToEpgEventMapper {

    override fun map(value: DTOProgram): EpgEvent = value
}
