package app.statistics

/** Sends analytics events and, between start and stop, the periodic monitoring statistics. */
interface EventSender {
    fun trackEvent(eventName: String, groupEvent: String, attributeSet: Map<String, Any?>)

    fun start()

    fun stop()
}
