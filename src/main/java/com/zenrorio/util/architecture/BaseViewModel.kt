/*
 * Base ViewModel that runs RxJava Completable, Observable and Single sources on a work scheduler
 * and delivers their callbacks on a main scheduler. Each resulting subscription goes either into
 * one composite or, when given a tag, into a map that keeps a single live subscription per tag.
 * onCleared disposes both groups, so subscriptions end with the ViewModel. Click streams get
 * throttled and tracked in the composite.
 */
package com.zenrorio.util.architecture

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Both schedulers can be passed in; the defaults deliver on the Android main thread and do work on
 * the io pool.
 */
abstract class BaseViewModel constructor(
    protected val mainThreadScheduler: Scheduler = AndroidSchedulers.mainThread(),
    protected val workThreadScheduler: Scheduler = Schedulers.io()
) : ViewModel(), LifecycleObserver {

    companion object {
        /**
         * Window in milliseconds for throttleFirst: the first click passes, and any others within
         * the next 500 ms are dropped.
         */
        const val THROTTLE_TIMEOUT: Long = 500L
    }

    /**
     * Holds untagged and click subscriptions; clear keeps it usable, while dispose in onCleared
     * ends it.
     */
    private val compositeDisposable = CompositeDisposable()

    protected var isInitialized: Boolean = false

    /**
     * Tag to latest subscription; handleDisposable keeps at most one entry per tag.
     */
    private val disposableMap = mutableMapOf<String, Disposable>()


    // A tagged subscription replaces (and disposes) the previous one with the same tag
    private fun handleDisposable(disposable: Disposable, tag: String?) {
        if (tag != null) {
            if (disposableMap.containsKey(tag)) {
                disposableMap[tag]?.dispose()
            }
            disposableMap[tag] = disposable
        } else {
            compositeDisposable.add(disposable)
        }
    }

    //TODO: Migrate to  kotlin coroutines
    @SuppressLint("CheckResult")
    protected fun Completable.addSubscription(
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        tag: String? = null
    ) {
        // subscribeOn moves the upstream work off the main thread, and observeOn moves the
        // callbacks back onto it. An error consumer is always passed, so a null onError drops the
        // error quietly.
        val disposable = this
            .subscribeOn(workThreadScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe(
                { onComplete?.invoke() },
                { onError?.invoke(it) }
            )

        handleDisposable(disposable, tag)
    }

    //TODO: Migrate to  kotlin coroutines
    @SuppressLint("CheckResult")
    protected fun <T> Observable<T>.addSubscription(
        onNext: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        tag: String? = null
    ) {
        val disposable =
            this
                .subscribeOn(workThreadScheduler)
                .observeOn(mainThreadScheduler)
                .subscribe(
                    { onNext?.invoke(it) },
                    { onError?.invoke(it) },
                    { onComplete?.invoke() }
                )

        handleDisposable(disposable, tag)
    }

    //TODO: Migrate to  kotlin coroutines
    @SuppressLint("CheckResult")
    protected fun <T> Single<T>.addSubscription(
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        tag: String? = null
    ) {
        val disposable =
            this
                .subscribeOn(workThreadScheduler)
                .observeOn(mainThreadScheduler)
                .subscribe(
                    { onSuccess?.invoke(it) },
                    { onError?.invoke(it) }
                )

        handleDisposable(disposable, tag)
    }

    /**
     * Only untagged and click subscriptions are disposed; tagged ones in disposableMap stay live.
     */
    protected fun clearDisposable() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposableMap.values.forEach {
            it.dispose()
        }
        disposableMap.clear()
        // Once disposed, the composite disposes anything added afterwards straight away.
        compositeDisposable.dispose()
    }

    /**
     * A null publisher subscribes nothing.
     */
    fun <T> subscribeOnClickEvent(publisher: Observable<T>?, action: (T) -> Unit) {
        publisher
            ?.throttleFirst(THROTTLE_TIMEOUT, TimeUnit.MILLISECONDS)
            ?.observeOn(mainThreadScheduler)
            ?.subscribeOn(mainThreadScheduler)
            ?.subscribe { action(it) }
            ?.let { compositeDisposable.add(it) }
    }
}
