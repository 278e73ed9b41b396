package com.zenrorio.kotlinutil

import kotlin.coroutines.cancellation.CancellationException

/**
 * The outcome of a call: Success with its value or Failure with its cause. Sealed, so a `when`
 * over the two cases is exhaustive.
 */
sealed class CoroutineResult<out T> {

    data class Success<out T>(val value: T) : CoroutineResult<T>()

    data class Failure<out T>(val value: Throwable) : CoroutineResult<T>()

    fun isSuccessful(): Boolean = this is Success

    fun isFailure(): Boolean = this is Failure

    fun getOrNull(): T? = (this as? Success)?.value

    fun exceptionOrNull(): Throwable? = (this as? Failure)?.value
}

fun <T> CoroutineResult<T>.getOrDefault(defaultValue: T): T = when (this) {
    is CoroutineResult.Success -> value
    is CoroutineResult.Failure -> defaultValue
}

fun <T> CoroutineResult<T>.getOrThrow(): T = when (this) {
    is CoroutineResult.Success -> value
    is CoroutineResult.Failure -> throw value
}

inline fun <T, R> CoroutineResult<T>.map(transform: (T) -> R): CoroutineResult<R> = when (this) {
    is CoroutineResult.Success -> CoroutineResult.Success(transform(value))
    is CoroutineResult.Failure -> CoroutineResult.Failure(value)
}

inline fun <T, R> CoroutineResult<T>.fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R = when (this) {
    is CoroutineResult.Success -> onSuccess(value)
    is CoroutineResult.Failure -> onFailure(value)
}

inline fun <T> CoroutineResult<T>.onSuccess(action: (T) -> Unit): CoroutineResult<T> {
    if (this is CoroutineResult.Success) action(value)
    return this
}

inline fun <T> CoroutineResult<T>.onFailure(action: (Throwable) -> Unit): CoroutineResult<T> {
    if (this is CoroutineResult.Failure) action(value)
    return this
}

/** runCatching that lets a coroutine's cancellation through instead of turning it into a Failure. */
inline fun <T> runSuspendCatching(block: () -> T): CoroutineResult<T> = try {
    CoroutineResult.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    CoroutineResult.Failure(e)
}

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <T> CoroutineResult<T>.getOrNull(): T? = (this as? CoroutineResult.Success)?.value

/** The value of a Success, or null for a Failure. */
@JvmName("valueOrNull")
fun <T> getOrNull(result: CoroutineResult<T>): T? = result.getOrNull()

/** The value of a Success; a Failure throws its cause. */
@JvmName("valueOrThrow")
fun <T> getOrThrow(result: CoroutineResult<T>): T = result.getOrThrow()
