package scroll

import statistics.AnalyticsEvent

/**
 * The grid's search statistics: the search results' content grid was shown (group "search", as
 * the search screen's own events).
 */
sealed class ScrollAnalytics(override val eventName: String) : AnalyticsEvent {
    override val group: String = "search"

    sealed class Scroll(eventName: String) : ScrollAnalytics(eventName) {
        object ScrollEvent : Scroll("UiContentGridScreenShown")
    }
}
