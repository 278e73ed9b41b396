/*
 * Home-screen analytics events all share the "homeScreen" group and an empty params map. The
 * shown-screen event adds only its event name.
 */
package app.statistics.events

import statistics.AnalyticsEvent

sealed class HomeScreenAnalytics : AnalyticsEvent {
    override val group: String = "homeScreen"
    override val params: Map<String, Any?> = HashMap()

    companion object

    object UiHomeScreenShownEvent :
        HomeScreenAnalytics() {
        override val eventName: String = "UiHomeScreenShown"
    }
}
