package app.epg.current

import app.epg.model.ScheduledItem
import blackout.DateFormattable

/**
 * Follows the programme that is on air on the playing channel and tells its listener of the
 * progress, of a change of programme and of the programme's end.
 */
interface EpgTracker {
    fun start()

    fun stop()

    fun setListener(listener: Listener)

    interface Listener {
        fun onProgress(progress: Long)

        fun onProgramChanged(card: DateFormattable, nextCard: ScheduledItem?)

        fun onProgramFinished()
    }
}
