@file:JvmName("ResultKt")

package app.result

/**
 * Rethrows the stored Throwable itself, without wrapping it.
 */
fun <T> Result<T>.getOrThrow(): T {
    return when (this) {
        is Result.Failure -> throw value
        is Result.Success -> value
    }
}

/**
 * Success(null) also yields null, so a null result does not by itself mean failure.
 */
fun <T> Result<T>.getOrNull(): T? {
    return when(this) {
        is Result.Failure -> null
        is Result.Success -> value
    }
}

fun <R, T : R> Result<T>.getOrDefault(defaultValue: R): R {
    return when(this) {
        is Result.Failure -> defaultValue
        is Result.Success -> value
    }
}

inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (this is Result.Success) action(value)
    return this
}

inline fun <T> Result<T>.onFailure(action: (Throwable) -> Unit): Result<T> {
    if (this is Result.Failure) action(value)
    return this
}

/**
 * A Success whose value is itself a Result gives that inner Result; any other result is returned
 * as it is.
 */
fun Result<*>.flatten(): Result<Any?> = ((this as? Result.Success)?.value as? Result<*>) ?: this
