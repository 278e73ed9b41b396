/*
 * Advances the player's EPG position. Both public methods look up params.currentEpgEvent by end
 * time in the latest list from the provider's event flow, then store the item right after it, or
 * null. Because both read the current event, calling updateCurrentEpgEvent first makes the next
 * event land two slots past the original.
 */
package app.playback.control

import app.epg.CurrentFollowingSource
import app.epg.model.ScheduledItem
import com.zenrorio.feature.player.model.PlayerEpgEvent

class EpgEventUpdater(
    private val params: TvPlayerParams,
    private val epgProvider: CurrentFollowingSource
) : EpgUpdate {
    // Returns the event that follows the one ending at the given time
    private val eventFinder: (Long?) -> PlayerEpgEvent? = { endTime ->
        val listOfEvents = epgProvider.epgEventsFlow().value

        val matchingEventIndex = endTime
            ?.let { time ->
                listOfEvents.indexOfFirst { event -> event.endTime == time }
            }
            ?: -1

        val nextEvent = if (matchingEventIndex < 0) null else listOfEvents.getOrNull(matchingEventIndex + 1)
        nextEvent?.let { PlayerEpgEvent(it) }
    }

    /**
     * An end time that matches no event, or an empty list, gives null.
     */
    private fun findNextEvent(eventNow: ScheduledItem): PlayerEpgEvent? =
        eventFinder(eventNow.endTime)

    /**
     * With end times 100, 200 and 300, a current event ending at 200 becomes the 300 item, while
     * one ending at 300 becomes null.
     */
    override suspend fun updateCurrentEpgEvent() {
        val currentEvent = params.currentEpgEvent
        params.currentEpgEvent = currentEvent?.let {
            findNextEvent(currentEvent)
        }

    }

    override suspend fun updateNextEpgEvent() {
        val currentEvent = params.currentEpgEvent
        params.nextEpgEvent = currentEvent?.let {
            findNextEvent(currentEvent)
        }
    }
}
