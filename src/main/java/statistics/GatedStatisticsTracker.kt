/*
 * Forwards analytics events to the EventSender only when both the app-wide statistics flag and
 * this instance's enabled flag are true. Otherwise each event is dropped without notice.
 */
package statistics

import com.zenrorio.util.AppConfig
import app.statistics.EventSender

class GatedStatisticsTracker(private val statisticHelper: EventSender, private val enabled: Boolean) : StatisticSender {
    override fun send(value: AnalyticsEvent) {
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED && enabled) {
            statisticHelper.trackEvent(value.name, value.group, value.params)
        }
    }

    companion object {
    }
}
