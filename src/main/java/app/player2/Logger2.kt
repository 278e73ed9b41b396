/*
 * Wraps android.util.Log: d and debug both write at debug level, warn and warning at warning
 * level, log at info level, and error at error level.
 */
package app.player2

import android.util.Log

/** The player and ad code's log: writes to Android's log under the caller's tag. */
object Logger2 {

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun warning(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * e defaults to null, so an error can be logged without a stack trace.
     */
    fun error(tag: String, message: String, e: Throwable? = null) {
        Log.e(tag, message, e)
    }
}

/**
 * These internal shortcuts forward to Logger2, and logError requires a throwable.
 */
internal fun logD(tag: String, message: String) = Logger2.d(tag, message)

internal fun logW(tag: String, message: String) = Logger2.warn(tag, message)

internal fun logError(tag: String, message: String, e: Throwable) = Logger2.error(tag, message, e)
