/*
 * Joins items one per line with an extra leading newline; empty input gives "\n".
 */
package app.extensions

internal fun Iterable<*>.joinLines() = joinToString(prefix = "\n", separator = "\n")
