/*
 * Holds one STOMP frame as a command, optional headers and an optional payload, plus shared regex
 * patterns.
 */
package com.zenrorio.tvod.model.stomp

import java.util.regex.Pattern

data class StompMessage(
    val command: String,
    val headers: Map<String, String?>? = null,
    val payload: String? = null
) {

    companion object {
        const val TERMINATE_MESSAGE_SYMBOL = "\\u0000"

        /**
         * Each read compiles a new Pattern; group 1 captures a header key and group 2 its value.
         */
        val PATTERN_HEADER: Pattern
            get() = Pattern.compile("([^:\\s]+)\\s*:\\s*([^:\\s]+)")

        val PATTERN_COMMAND: Pattern
            get() = Pattern.compile("^.+\"([A-Z ]+)$")
    }

}
