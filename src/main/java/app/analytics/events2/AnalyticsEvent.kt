/*
 * Defines analytics events in the "kidScreen" group, each named by the string its subclass passes
 * to the constructor.
 */
package app.analytics.events2

sealed class AnalyticsEvent private constructor(
    private val value: Any
) : statistics.AnalyticsEvent {

    override val group: String
        get() = "kidScreen"

    override val name: String
        get() = value.toString()

    object KidScreenShownEvent : AnalyticsEvent("UiKidScreenShown")
}
