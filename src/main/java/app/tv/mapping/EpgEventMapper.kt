package app.tv.mapping

import app.epg.model.ScheduledItem
import com.zenrorio.tv.programs.DTOProgram

/** Turns one programme of the content server into the guide's scheduled item. */
interface EpgEventMapper {
    fun transform(value: DTOProgram): ScheduledItem
}
