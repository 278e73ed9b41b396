/*
 * Contract that turns a programs response array into a list of EpgEvent domain objects through the
 * shared Mapper.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram

interface ArrayItemToEpgEventMapper : Mapper<Item.ReceiveArrayItem<DTOProgram>, List<EpgEvent>>
