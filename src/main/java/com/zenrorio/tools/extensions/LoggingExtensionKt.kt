/*
 * Routes messages to App.logger at debug, error and warning level. It offers String extensions
 * with an explicit tag, plain functions taking the message first, and lazy lambda forms tagged
 * with the receiver's simple class name.
 */
package com.zenrorio.tools.extensions

import com.zenrorio.phoenix.App

fun String.logd(tag: String) {
    App.logger.d(tag, this)
}
fun String.logd(tag: String, throwable: Throwable) {
    App.logger.d(tag, this, throwable)
}

/**
 * The extension String.logd(tag) compiles to the same JVM signature (String, String), so a
 * distinct JVM name is needed.
 */
@JvmName("logdMessage")
fun logd(message: String, tag: String) = message.logd(tag)

fun String.loge(tag: String) {
    App.logger.e(tag, this)
}

fun String.loge(tag: String, throwable: Throwable) {
    App.logger.e(tag, this, throwable)
}

@JvmName("logeMessage")
fun loge(message: String, tag: String) = message.loge(tag)

/**
 * Sharing the JVM name with the two-argument loge is allowed because the extra Throwable parameter
 * makes the signature differ.
 */
@JvmName("logeMessage")
fun loge(message: String, tag: String, throwable: Throwable) = message.loge(tag, throwable)

fun String.logw(tag: String) {
    App.logger.w(tag, this)
}

/** Lazy forms: the message is built only here, and the caller's class name is the tag. */
fun Any.logd(message: () -> String) = message().logd(javaClass.simpleName)

fun Any.loge(message: () -> String) = message().loge(javaClass.simpleName)

fun Any.logw(message: () -> String) = message().logw(javaClass.simpleName)
