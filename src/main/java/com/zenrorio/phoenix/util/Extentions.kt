/*
 * Extension helpers that hand an RxJava Disposable to DisposableManager for cleanup on destroy,
 * and send a String to App.logger at debug, warning or error level under a caller-given tag.
 */
package com.zenrorio.phoenix.util

import com.zenrorio.phoenix.App
import io.reactivex.disposables.Disposable

fun Disposable.unsubscribeOnDestroyExt() {
    DisposableManager.unsubscribeOnDestroy(this, "EXT")
}

fun Disposable.deleteOnDestroyExt() {
    DisposableManager.deleteOnDestroy(this)
}

/**
 * The receiver string becomes the log message, and TAG is passed as the tag.
 */
fun String.logd(TAG: String) = App.logger.d(TAG, this)
fun String.logd(TAG: String, throwable: Throwable) = App.logger.d(TAG, this, throwable)
fun String.logw(TAG: String) = App.logger.w(TAG, this)
fun String.logw(TAG: String, throwable: Throwable) = App.logger.w(TAG, this, throwable)
fun String.loge(TAG: String) = App.logger.e(TAG, this)
fun String.loge(TAG: String, throwable: Throwable) = App.logger.e(TAG, this, throwable)
