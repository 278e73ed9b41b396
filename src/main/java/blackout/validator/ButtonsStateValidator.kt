package blackout.validator

import app.epg.artwork.EpgArtwork
import app.epg.model.Channel2
import blackout.DateFormattable
import blackout.ExtendedStateFlags

/**
 * The state of a channel's or a programme's watch and replay controls under its blackout
 * (BlackoutTvControlsStateFactory builds it).
 */
interface ButtonsStateValidator {
    fun stateForBlackout(programType: EpgArtwork, blackout: DateFormattable, channel: Channel2?): ExtendedStateFlags

    fun stateForChannel(channel: Channel2): ExtendedStateFlags
}
