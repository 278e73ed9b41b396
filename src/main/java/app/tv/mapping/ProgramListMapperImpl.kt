/*
 * Converts each program in a received array into a ScheduledItem through ProgramEpgEventMapper.
 */
package app.tv.mapping

import app.epg.model.ScheduledItem
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.programs.DTOProgram

class ProgramListMapperImpl(
    private val dtoProgramToEpgEventMapper: ProgramEpgEventMapper
) : ProgramListMapper {

    override fun map(value: Item.ReceiveArrayItem<DTOProgram>): List<ScheduledItem> {
        // Null entries are skipped; the remaining programs keep their input order.
        return value.data.filterNotNull().map { program -> dtoProgramToEpgEventMapper.transform(program) }
    }
}
