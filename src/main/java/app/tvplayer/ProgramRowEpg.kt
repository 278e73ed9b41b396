/*
 * Pairs a scheduled EPG item with a flag saying whether it is live.
 */
package app.tvplayer

import app.epg.model.ScheduledItem

data class ProgramRowEpg(val epg: ScheduledItem, val isLive: Boolean)
