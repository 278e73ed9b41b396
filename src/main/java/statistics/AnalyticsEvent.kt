package statistics

/**
 * An event for the statistics receiver: its name, the group it is counted in and its parameters.
 * An event names itself through either name or eventName; each reads the other.
 */
interface AnalyticsEvent {
    val name: String
        get() = eventName
    val eventName: String
        get() = name
    val group: String
    val params: Map<String, Any?>
        get() = emptyMap()
}
