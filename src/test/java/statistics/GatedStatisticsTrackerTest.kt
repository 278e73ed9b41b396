/*
 * A fake EventSender records each trackEvent call as (name, group, params). A
 * GatedStatisticsTracker built with enabled = false must record nothing, and one with enabled =
 * true must pass the event's three fields through unchanged.
 */
package statistics

import app.statistics.EventSender
import org.junit.Assert.assertEquals
import org.junit.Test

/** An analytics event reaches the event sender under its name, group and params only while its tracker is on. */
class GatedStatisticsTrackerTest {

    private val sent = mutableListOf<Triple<String, String, Map<String, Any?>>>()
    private val sender = object : EventSender {
        override fun trackEvent(eventName: String, groupEvent: String, attributeSet: Map<String, Any?>) {
            sent += Triple(eventName, groupEvent, attributeSet)
        }
        override fun start() = Unit
        override fun stop() = Unit
    }
    private val event = object : AnalyticsEvent {
        override val name = "UiPinEntered"
        override val group = "parentalControl"
        override val params = mapOf<String, Any?>("screen" to 2)
    }

    @Test
    fun eventsPassOnlyThroughAnEnabledTracker() {
        GatedStatisticsTracker(sender, enabled = false).send(event)
        assertEquals(emptyList<Any>(), sent)

        GatedStatisticsTracker(sender, enabled = true).send(event)
        // Both trackers share the same sender and list, so exactly one entry here also shows that
        // the disabled tracker sent nothing.
        assertEquals(listOf(Triple("UiPinEntered", "parentalControl", mapOf("screen" to 2))), sent)
    }
}
