/*
 * Adds extensions to RxJava 2 streams that hand disposables to DisposableManager and show or hide
 * a progress bar when a stream subscribes or finishes. They also subscribe on the io scheduler and
 * deliver results on the Android main thread. Failed streams can be retried after a fixed
 * three-second delay, and Single, Observable and Maybe can be awaited from a suspending function.
 */
package com.zenrorio.feature.architecture.ext

import com.zenrorio.feature.router.FragmentViewWithProgressBar
import com.zenrorio.tools.helpers.util.DisposableManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Retry limit used by the Observable retryWhen with no parameters.
 */
const val MAX_RETRIES = 5

fun Disposable.deleteOnDestroyExt() {
    DisposableManager.deleteOnDestroy(this)
}

fun Disposable.unsubscribeOnDestroyExt() {
    DisposableManager.unsubscribeOnDestroy(this, "EXT")
}

fun Completable.showWaitPage(viewState: FragmentViewWithProgressBar): Completable {
    return doOnSubscribe { viewState.showProgressBar() }
}

fun <T : Any> Observable<T>.showWaitPage(viewState: FragmentViewWithProgressBar): Observable<T> {
    return doOnSubscribe { viewState.showProgressBar() }
}

fun <T : Any> Maybe<T>.showWaitPage(viewState: FragmentViewWithProgressBar): Maybe<T> {
    return doOnSubscribe { viewState.showProgressBar() }
}

fun Completable.hideWaitPage(viewState: FragmentViewWithProgressBar): Completable {
    return doOnComplete { viewState.hideProgressBar() }
}

/**
 * Runs only on normal completion, not when the stream fails.
 */
fun <T : Any> Observable<T>.hideWaitPage(viewState: FragmentViewWithProgressBar): Observable<T> {
    return doOnComplete { viewState.hideProgressBar() }
}

/**
 * Unlike the Completable and Observable versions, doAfterTerminate also runs after success or
 * error.
 */
fun <T : Any> Maybe<T>.hideWaitPage(viewState: FragmentViewWithProgressBar): Maybe<T> {
    return doAfterTerminate { viewState.hideProgressBar() }
}

fun Completable.rxThreadIoToMain(): Completable {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Observable<T>.rxThreadIoToMain(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Single<T>.rxThreadIoToMain(): Single<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Single<T>.retryWhen(): Single<T> {
    return this
}

fun <T : Any> Observable<T>.retryWhen(): Observable<T> {
    // Each error is zipped with the next index in 0..5. Indexes 0 to 4 start a three-second timer,
    // and its tick resubscribes. So the source runs at most six times, and the sixth error (i = 5)
    // is rethrown to end the stream.
    return retryWhen { exceptions ->
        exceptions.zipWith(Observable.range(0, MAX_RETRIES + 1)) { thr, i ->
            if (i < MAX_RETRIES) i
            else throw thr
        }.flatMap { Observable.timer(3, TimeUnit.SECONDS) }
    }
}

/**
 * Single.retryWhen works on a Flowable of errors, so Flowable is used here. With times = 2 the
 * source gets up to three attempts. With times = 0 the first error is rethrown at once.
 */
fun <T : Any> Single<T>.retryWhen(times: Int): Single<T> {
    return retryWhen {
        it.zipWith(Flowable.range(0, times + 1)) { thr, i ->
            if (i < times) i
            else throw thr
        }.flatMap { Flowable.timer(3, TimeUnit.SECONDS) }
    }
}

fun Boolean.toInt() = if (this) 1 else 0

/**
 * The subscribe callback gets either a value or a throwable and resumes the suspended caller with
 * it.
 */
suspend fun <T> Single<T>.toSuspendCoroutine(): T? = suspendCoroutine { continuation ->
    subscribe { success, throwable ->
        when {
            success != null -> continuation.resume(success)
            throwable != null -> continuation.resumeWithException(throwable)
        }
    }
}

/**
 * Resumes with the emitted value, or throws the stream's error at the suspension point.
 */
suspend fun <T> Observable<T>.toSuspendCoroutine(): T = suspendCoroutine { continuation ->
    subscribe(
            { success -> continuation.resume(success) },
            { error -> continuation.resumeWithException(error) }
    )
}

suspend fun <T> Maybe<T>.toSuspendCoroutine(): T = suspendCoroutine { continuation ->
    subscribe(
            { success -> continuation.resume(success) },
            { error -> continuation.resumeWithException(error) }
    )
}
