/*
 * RxJava 2 helpers: disposal through DisposableHelper, io-thread observables observed on the
 * Android main thread, Boolean to 1 or 0, and suspending until a Single finishes.
 */
package app.player

import app.common.DisposableHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

fun io.reactivex.disposables.Disposable.release(): Unit =
    DisposableHelper.release(this)

fun <T> io.reactivex.Observable<T>.observeOnMainThread(): io.reactivex.Observable<T> =
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * The BiConsumer receives either a value or an error. A value resumes the coroutine with it, and
 * an error resumes it by throwing.
 */
suspend fun io.reactivex.Single<*>.awaitCallback(): Any = suspendCoroutine { cont ->
    val callback: (Any?, Throwable?) -> Unit = { result, error ->
        result?.let { cont.resume(it) } ?: error?.let { cont.resumeWithException(it) }
    }

    subscribe(FunctionConsumer(callback))
}

fun io.reactivex.disposables.Disposable.releaseWithTag(): Unit = DisposableHelper.releaseWithTag(this, "EXT")

private class FunctionConsumer(
    private val function: (Any?, Throwable?) -> Unit
) : io.reactivex.functions.BiConsumer<Any?, Any?> {
    override fun accept(t1: Any?, t2: Any?) = function(t1, t2 as Throwable?)
}
