package app.player

import app.common.DisposableHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

fun Gf.b_2.release(): Unit =
    DisposableHelper.release(this)

fun <T> Df.h_2<T>.observeOnMainThread(): Df.h_2<T> =
    E(bg.a_2.b()).s(Ff.a_2.a())

fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * Suspends until the callback fires; a non-null result wins over an error when both are given.
 */
suspend fun Df.l_2<*>.awaitCallback(): Any = suspendCoroutine { cont ->
    val callback: (Any?, Throwable?) -> Unit = { result, error ->
        result?.let { cont.resume(it) } ?: error?.let { cont.resumeWithException(it) }
    }

    k(FunctionConsumer(callback))
}

fun Gf.b_2.releaseWithTag(): Unit = DisposableHelper.releaseWithTag(this, "EXT")

private class FunctionConsumer(
    private val function: (Any?, Throwable?) -> Unit
) : Jf.b_2<Any?, Any?> {
    // The second argument must be a Throwable or null, otherwise the cast throws.
    override fun accept(t1: Any?, t2: Any?) = function(t1, t2 as Throwable?)
}
