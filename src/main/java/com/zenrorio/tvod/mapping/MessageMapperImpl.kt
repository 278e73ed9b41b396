/*
 * Maps StompMessage objects to and from STOMP frame text in an escaped form, where line breaks are
 * backslash-n pairs and the terminator is the text backslash-u0000. compileMessage writes that
 * text inside a bracket-and-quote array element. parseMessage reads it back with a line-by-line
 * Scanner: first the command, then the header lines, then one body line. The public methods only
 * delegate to these two.
 */
package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.constant.Commands
import com.zenrorio.tvod.model.stomp.StompMessage
import java.io.StringReader
import java.util.Scanner

class MessageMapperImpl : MessageMapper {

    /**
     * Headers are written in the map's iteration order and a null map writes none. The escaped
     * blank line always separates headers from the payload, which is appended as is.
     */
    private fun compileMessage(msg: StompMessage): String {
        val strBuilder = StringBuilder("[\"").apply {
            append(msg.command)
            append("\\n")
            msg.headers?.forEach { header ->
                append(header.key)
                append(':')
                append(header.value)
                append("\\n")
            }
            append("\\n")
            if (msg.payload != null) append(msg.payload)
            append("\\u0000")
            append("\"]")
        }
        return strBuilder.toString()
    }

    /**
     * Parses an escaped STOMP frame into command, headers and JSON body.
     * */
    private fun parseMessage(dataRoot: String?): StompMessage {

        // Turning the backslash-n pairs into real newlines lets the Scanner below split the frame
        // into lines.
        val data = dataRoot?.replace("\\n", "\n")

        // Null or blank input gives a StompMessage built from UNKNOWN alone.
        if (data.isNullOrBlank()) return StompMessage(Commands.UNKNOWN)

        val scanner = Scanner(StringReader(data))
        scanner.useDelimiter("\\n")

        // A first line that doesn't match PATTERN_COMMAND leaves the command UNKNOWN instead of
        // failing.
        val command: String = scanner.next().let { line ->
            var command = Commands.UNKNOWN
            StompMessage.PATTERN_COMMAND.matcher(line).apply {
                if (matches()) command =
                    group(1) ?: throw IllegalArgumentException("Failed to get command from line '$line'")
            }
            command
        }

        val headers = HashMap<String, String>()

        // hasNext with a pattern succeeds only when the whole next line matches, so reading stops
        // at the first non-header line, and a repeated header name keeps its last value.
        while (scanner.hasNext(StompMessage.PATTERN_HEADER)) {
            scanner.next().let { line ->
                StompMessage.PATTERN_HEADER.matcher(line).run {
                    find()
                    val name = group(1) ?: throw IllegalArgumentException("Failed to get header name from line '$line'")
                    val value = group(2) ?: throw IllegalArgumentException("Failed to get header value from line '$line'")
                    headers[name] = value
                }
            }
        }
        // Consumes one whitespace character before the body; Scanner.skip throws
        // NoSuchElementException if none is there.
        scanner.skip("\\s")

        var body: String? = null
        if (scanner.hasNext()) {
            body = scanner.next().trim()
                .substringBefore("\\u0000")
                .substringAfter("{")
                .substringBeforeLast("}")
                .let { "{$it}" }
        }

        return StompMessage(command = command, headers = headers, payload = body)
    }

    override fun stompMsgToStompString(stompMessage: StompMessage): String {
        return compileMessage(stompMessage)
    }

    override fun stompStringToStompMessage(str: String): StompMessage {
        return parseMessage(str)
    }
}
