/*
 * Defines the "operationState" statistic events: each subclass is a RawStatisticEvent that shares
 * the group fixed here, names its own constant action and builds its params map once, at
 * construction, from its properties, either a request URL with its error code or a DRM error code.
 */
package com.zenrorio.feature.statistic.pages.operationstate

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupOperationState : RawStatisticEvent {
    override val group = "operationState"
    data class RequestError(
        val requestUrl: String,
        val errorCode: Int
    ) : StatisticGroupOperationState() {
        override val action = "RequestError"
        /**
         * The map is declared in the class body, so it is left out of the data class equality, but
         * a copy rebuilds it from the new values.
         */
        override val params: Map<String, Any> = hashMapOf(
            "requestUrl" to requestUrl,
            "errorCode" to errorCode
        )
    }

    data class DrmError(
        val errorDrmCode: Int,
    ) : StatisticGroupOperationState() {
        override val action = "DrmError"
        override val params: Map<String, Any> = hashMapOf(
            "errorDrmCode" to errorDrmCode,
        )
    }
}
