/*
 * Forwards each analytics event's name, group and params to the EventSender while the app-wide
 * statistics flag is on, and drops it otherwise.
 */
package statistics

import com.zenrorio.util.AppConfig
import app.statistics.EventSender

class StatisticsTracker(private val statisticHelper: EventSender) : StatisticSender {
    override fun send(value: AnalyticsEvent) {
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) {
            statisticHelper.trackEvent(value.name, value.group, value.params)
        }
    }
}
