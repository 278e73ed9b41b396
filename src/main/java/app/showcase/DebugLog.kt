package app.showcase

import app.time.DebugConfig

/**
 * Writes "tag message" to standard output, and only while DebugConfig reports debugging enabled.
 */
fun String.log(tag: String) {
    if (DebugConfig.isEnabled()) {
        println(String.format("%s %s", tag, this))
    }
}

/** The callers' form of [log]: DebugLog.log(message, tag). */
object DebugLog {
    fun log(message: String, tag: String) = message.log(tag)
}
