/*
 * Analytics events for the person screen: each subclass fixes an event name and the person ID, and
 * reports them under the "person" group.
 */
package analytics.person

import app.tv.types.PersonScreenType
import statistics.AnalyticsEvent

sealed class PersonEvent(
    personId: String? = null,
    source: PersonScreenType? = null,
    private val eventType: Any? = null,
) : AnalyticsEvent {

    /**
     * Returns the same mutable map as properties, so entries added to properties also appear in
     * params.
     */
    override val params: Map<String, Any?> get() = properties
    val properties: MutableMap<String, Any?> = hashMapOf(
        "personID" to personId,
        "source" to source
    )
    /**
     * Both subclasses pass a string, so the event name is that literal.
     */
    override val eventName: String get() = eventType.toString()
    override val group: String get() = "person"

    data class UiPersonScreenShown(val personID: String?) :
        PersonEvent(personId = personID, eventType = "UiPersonScreenShown")

    data class RcuExitBackButtonPressed(val personID: String?) :
        PersonEvent(personId = personID, eventType = "RcuExitBackButtonPressed")
}
