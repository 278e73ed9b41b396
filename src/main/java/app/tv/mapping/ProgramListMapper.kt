/*
 * Contract for turning a received array of program DTOs into ScheduledItem entries.
 */
package app.tv.mapping

import com.zenrorio.common.Mapper
import app.epg.model.ScheduledItem
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.programs.DTOProgram

interface ProgramListMapper : Mapper<Item.ReceiveArrayItem<DTOProgram>, List<ScheduledItem>>
