package statistics

/** Hands the app's analytics events on to the statistics receiver. */
interface StatisticSender {
    fun send(event: AnalyticsEvent)
}
