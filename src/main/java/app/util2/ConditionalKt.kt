package app.util2

/**
 * Returns null, not the value, when the condition is false.
 */
fun <T> whenOrNull(condition: Boolean, value: T): T? {
    return if (condition) value else null
}

fun <T> select(condition: Boolean, value: T, other: T): T {
    return if (condition) value else other
}

/**
 * Inline, so only the chosen lambda runs and the other is never invoked.
 */
inline fun <T : Any> ifElse(condition: Boolean, yes: () -> T, no: () -> T): T {
    return if (condition) yes() else no()
}

/** The receiver picks [yes] when true, else [no]; both are already evaluated. */
fun <T> Boolean.ifElse(yes: T, no: T): T = if (this) yes else no
