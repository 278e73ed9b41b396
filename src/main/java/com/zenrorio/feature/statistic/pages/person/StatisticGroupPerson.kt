/*
 * Defines the "person" statistic events. Each subclass passes its person ID, an optional source
 * and an action name up to the private base constructor, which builds one shared params map.
 * Action is read back as text from the stored value, and group is a constant. Only the banner
 * event fills in source.
 */
package com.zenrorio.feature.statistic.pages.person

import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.proto.PersonButtonPlace

/**
 * Because the constructor is private, only the nested subclasses can extend this class.
 */
sealed class StatisticGroupPerson private constructor(
    personId: String? = null,
    source: PersonButtonPlace? = null,
    val _action: Any? = null,

) : RawStatisticEvent {
    /**
     * Both keys are always present and may hold null: UiPersonScreenShown("7") gives personID to
     * "7" and source to null.
     */
    final override val params = hashMapOf<String, Any?>(
        "personID" to personId,
        "source" to source
    )
    override val group: String
        get() = "person"
    override val action: String
        get() = _action.toString()

    data class UiPersonScreenShown(
        val personID: String?
    ) : StatisticGroupPerson(personId = personID, _action = "UiPersonScreenShown")

    data class RcuExitBackButtonPressed(
        val personID: String?
    ) : StatisticGroupPerson(personId = personID, _action = "RcuExitBackButtonPressed")

    /**
     * The arguments are positional, in the order personId, source, _action.
     */
    data class UiBannerPersonPressed(
        val personID: String?,
        val source: PersonButtonPlace?
    ) : StatisticGroupPerson(personID, source, "UiBannerPersonPressed")
}
