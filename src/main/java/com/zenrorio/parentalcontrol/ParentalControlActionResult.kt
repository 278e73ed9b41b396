/*
 * Results of parental-control actions: an empty result, an error with optional code, status and
 * detail, or a state holding the don't-ask and set flags.
 */
package com.zenrorio.parentalcontrol

import kotlinx.serialization.Serializable

@Serializable
sealed class ParentalControlActionResult {
    data object EmptyResult : ParentalControlActionResult() {
        override fun toString(): String = "Empty"
    }

    /**
     * status is private, yet toString still prints it.
     */
    data class ErrorResult(val code: String?, private val status: String?, val detail: String?) : ParentalControlActionResult() {
        override fun toString(): String = "Error(code=$code, status=$status, detail=$detail)"
    }

    data class StateResult(val isDontAsk: Boolean, val isSet: Boolean) : ParentalControlActionResult() {
        override fun toString(): String = "State(isDontAsk=$isDontAsk, isSet=$isSet)"
    }
}
