/*
 * Declares the Mapper contract that turns a DTOProgram into an EpgEvent.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram

interface DTOProgramToEpgEventMapper : Mapper<DTOProgram, EpgEvent>
