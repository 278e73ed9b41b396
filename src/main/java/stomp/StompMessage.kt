/*
 * A STOMP frame made of a command, optional headers and an optional payload.
 */
package stomp

import java.util.regex.Pattern

data class StompMessage(
    val command: String,
    val headers: Map<String, String>? = null,
    val payload: String? = null
) {
    companion object {
        /**
         * Each access compiles a new Pattern.
         */
        val commandPattern: Pattern get() = Pattern.compile("^.+\"([A-Z ]+)$")
        val headerPattern: Pattern get() = Pattern.compile("([^:\\s]+)\\s*:\\s*([^:\\s]+)")
    }
}
