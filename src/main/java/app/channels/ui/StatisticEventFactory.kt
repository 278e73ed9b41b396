package app.channels.ui

import statistics.AnalyticsEvent

/** Builds the event of a channel started from the TV guide, in place of the tracker's default one. */
fun interface StatisticEventFactory {
    fun create(showId: String?, channelContentId: String?, sourceName: String?, source: Int): AnalyticsEvent?
}
