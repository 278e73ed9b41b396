/*
 * Defines the advertising analytics events, all reported under the "advertisement" group. Request
 * and request-error events send the content id and ad position as parameters, while VastEvent
 * takes its name from action and passes a caller-built map through.
 */
package app.ads.vast

import statistics.AnalyticsEvent

sealed class AdvertisementEvent : AnalyticsEvent {
    override val group: String
        get() = "advertisement"

    data class AdRequested(val contentId: String, val adPosition : Int) : AdvertisementEvent() {
        override val name: String = "AdRequested"
        override val params: Map<String, Any> = mapOf("contentId" to contentId, "adPosition" to adPosition)
    }

    data class AdRequestError(val contentId: String,val adPosition : Int) : AdvertisementEvent() {
        override val name: String = "AdRequestError"
        override val params: Map<String, Any> = mapOf("contentId" to contentId, "adPosition" to adPosition)
    }




    data class VastEvent(val action: String, override val params: Map<String, Any?>) :
        AdvertisementEvent() {
        override val name: String
            get() = action
    }
}
