/*
 * Converts StompMessage objects to and from a one-element JSON-array string. Newlines are written
 * as the two-character escape \n, and the frame ends with an escaped NUL. serialize writes the
 * command, each header as key:value, a blank line and the optional payload. parse reverses this by
 * splitting on newlines and matching StompMessage's command and header patterns.
 */
package app.stomp

import stomp.StompMessage
import java.io.StringReader
import java.util.HashMap
import java.util.Scanner

class StompMessageCodec : MessageMapper {

    private fun serializeFrame(stompMessage: StompMessage): String = buildString {
        append("[\"")
        append(stompMessage.command)
        append("\\n")
        stompMessage.headers?.forEach { (key, value) ->
            append(key)
            append(':')
            append(value)
            append("\\n")
        }
        append("\\n")
        if (stompMessage.payload != null) {
            append(stompMessage.payload)
        }
        append("\\u0000")
        append("\"]")
    }

    private fun parseFrame(s: String?): StompMessage {
        // Escape sequences become real newlines first. A null or blank result gives a StompMessage
        // with command UNKNOWN instead of an exception.
        val escapedStringWithFullStrings = s?.replace("\\n", "\n")
        if (escapedStringWithFullStrings.isNullOrBlank()) return StompMessage("UNKNOWN")
        val scanner = Scanner(StringReader(escapedStringWithFullStrings)).apply {
            useDelimiter("\\n")
        }
        val command: String = scanner.next().let { line ->
            val matcher = StompMessage.commandPattern.matcher(line)
            if (matcher.matches()) {
                requireNotNull(matcher.group(1)) { "Failed to get command from line '$line'" }
            } else {
                "UNKNOWN"
            }
        }
        val headers = HashMap<String, String>()
        // Reading stops at the first line that does not match headerPattern, and a repeated header
        // name keeps its last value.
        while (scanner.hasNext(StompMessage.headerPattern)) {
            val line = scanner.next()
            StompMessage.headerPattern.matcher(line).apply {
                find()
            }.let { matcher ->
                val headerName = requireNotNull(matcher.group(1)) { "Failed to get header name from line '$line'" }
                val headerValue = requireNotNull(matcher.group(2)) { "Failed to get header value from line '$line'" }
                headers[headerName] = headerValue
            }
        }
        // Keep only the JSON object between the first '{' and the last '}'
        val payload = if (scanner.skip("\\s").hasNext()) {
            scanner.next()
                .trim()
                .substringBefore("\\u0000")
                .substringAfter("{")
                .substringBeforeLast("}")
                .let { o -> "{$o}" }
        } else {
            null
        }
        return StompMessage(command, headers, payload)
    }

    override fun serialize(stompMessage: StompMessage): String {
        return serializeFrame(stompMessage)
    }

    override fun parse(str: String): StompMessage {
        return parseFrame(str)
    }

}
