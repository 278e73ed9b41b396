package app.searchstats

import statistics.AnalyticsEvent

/** The search screen's statistics, in the "search" group. */
object SearchStatistics {
    object Events {
        /** A programme or catch-up result was opened: its show and its channel's content id. */
        data class SearchOpenEvent(val showId: String?, val contentId: String?) : AnalyticsEvent {
            override val name: String get() = "UiBannerProgramPressed"
            override val group: String get() = "search"
            override val params: Map<String, Any?>
                get() = mapOf("contentId" to contentId, "showId" to showId)
        }
    }
}
