package statistics

import app.config2.AppConfig
import app.statistics.EventSender

class StatisticsTracker(private val statisticHelper: EventSender) : StatisticSender<AnalyticsEvent> {
    override fun track(value: AnalyticsEvent) {
        // While statistics are disabled, events are dropped, not held.
        if (AppConfig.instance.isStatisticsEnabled) {
            statisticHelper.send(value.name, value.group, value.params)
        }
    }
}
