package app.result

/**
 * Rethrows the stored Throwable itself, without wrapping it.
 */
fun Result.getOrThrow(): Any? {
    return when (this) {
        is Result.Failure -> throw value
        is Result.Success -> value
    }
}

/**
 * Success(null) also yields null, so a null result does not by itself mean failure.
 */
fun Result.getOrNull(): Any? {
    return when(this) {
        is Result.Failure -> null
        is Result.Success -> value
    }
}

fun Result.getOrDefault(defaultValue: Any?): Any? {
    return when(this) {
        is Result.Failure -> defaultValue
        is Result.Success -> value
    }
}
