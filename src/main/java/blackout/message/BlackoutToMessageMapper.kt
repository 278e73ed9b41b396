package blackout.message

import app.epg.artwork.EpgArtwork
import app.velleDex.VelleDex
import blackout.DateFormattable

/** Gives the message that a blackout shows for a programme of the given time (past, current, future). */
interface BlackoutToMessageMapper {

    fun mapBlackout(value: Input): VelleDex?

    operator fun invoke(value: Input): VelleDex? = mapBlackout(value)

    data class Input(val blackout: DateFormattable, val programType: EpgArtwork)
}
