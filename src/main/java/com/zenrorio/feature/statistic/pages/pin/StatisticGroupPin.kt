/*
 * Defines the "privateOffice" statistic events for PIN activation: a parameterless button-press
 * singleton and an error event whose params carry the error text and, only when known, the error
 * code.
 */
package com.zenrorio.feature.statistic.pages.pin

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupPin : RawStatisticEvent {
    override val group: String
        get() = "privateOffice"

    object PinActivationButtonPressed : StatisticGroupPin() {
        override val action = "UiActivationButtonPressed"
    }

    data class PinActivationError(
        val errorCode: Int? = null,
        val errorText: String
    ) : StatisticGroupPin() {
        override val action = "CodeActivationError"
        /**
         * Built with apply so that the error code key is added only when it is non-null:
         * PinActivationError(null, "x") yields just errorText to "x".
         */
        override val params: HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
            errorCode?.let { put("errorCode", errorCode) }
            put("errorText", errorText)
        }
    }

}
