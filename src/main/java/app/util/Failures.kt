/*
 * Holds a file-private concurrent map and fail(), which always throws IllegalStateException.
 */
package app.util

import java.util.concurrent.ConcurrentHashMap

private val cache: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()


/* ------------  Failures ------------ */

fun fail(message: String = "should not be called"): Nothing =
    throw IllegalStateException(message)
