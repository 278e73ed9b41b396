package statistics

import app.config2.AppConfig
import app.statistics.EventSender

class GatedStatisticsTracker(private val statisticHelper: EventSender, private val enabled: Boolean) : StatisticSender<AnalyticsEvent> {
    override fun track(value: AnalyticsEvent) {
        // Sends only when both the app-wide flag and this instance's flag are true.
        if (AppConfig.instance.isStatisticsEnabled && enabled) {
            statisticHelper.send(value.name, value.group, value.params)
        }
    }

    companion object {
    }
}
