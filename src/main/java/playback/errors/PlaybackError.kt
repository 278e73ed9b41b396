/*
 * Models playback failures as analytics events in the "operationState" group. Each subclass
 * supplies a name and a details map, which params exposes unchanged.
 */
package playback.errors

import statistics.AnalyticsEvent

sealed class PlaybackError : AnalyticsEvent {

    override val group: String = "operationState"

    abstract val details: Map<String, Any?>
    override val params: Map<String, Any?> get() = details

    data class DrmError(private val errorDrmCode: Int) : PlaybackError() {

        override val name = "DrmError"
        override val details: Map<String, Int> = mapOf("errorDrmCode" to errorDrmCode)
    }

    data class RequestError(
        private val requestUrl: String,
        private val errorCode: Int
    ) : PlaybackError() {

        override val name = "RequestError"
        /**
         * For example, RequestError(url, 404) reports params requestUrl and errorCode 404.
         */
        override val details: Map<String, Any> = mapOf(
            "requestUrl" to requestUrl,
            "errorCode" to errorCode
        )
    }
}
