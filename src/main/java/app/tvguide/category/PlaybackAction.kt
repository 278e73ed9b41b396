/*
 * Defines the closed set of playback requests: one plays a Channel2, and every other kind carries
 * a ScheduledItem, plus the focused View or a create flag for a few. A when over PlaybackAction
 * can therefore cover all cases without an else branch.
 */
package app.tvguide.category

import android.view.View
import app.epg.model.Channel2
import app.epg.model.ScheduledItem

sealed class PlaybackAction {
    data class ChannelPlay(val channel: Channel2) : PlaybackAction()
    data class ProgramPlay(val epgEvent: ScheduledItem) : PlaybackAction()
    data class ProgramReplay(val epgEvent: ScheduledItem) : PlaybackAction()
    data class ProgramPlayLive(val epgEvent: ScheduledItem) : PlaybackAction()
    data class FutureProgram(val epgEvent: ScheduledItem, val lastFocused: View) : PlaybackAction()
    data class ProgramReplayButton(val epgEvent: ScheduledItem) : PlaybackAction()
    data class ContentCardButton(val epgEvent: ScheduledItem, val lastFocused: View) : PlaybackAction()
    data class Notification(val epgEvent: ScheduledItem, val create: Boolean) : PlaybackAction()
}
