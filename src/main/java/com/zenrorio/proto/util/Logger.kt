package com.zenrorio.proto.util

// Logging is disabled: these functions do nothing.

fun String.logi(TAG: String) {
}

fun String.logw(TAG: String) {
}

fun String.logd(TAG: String) {
}

fun String.loge(TAG: String) {
}

/**
 * The throwable is ignored too, but callers still build the receiver string before each call.
 */
fun String.logw(TAG: String, throwable: Throwable) {
}

fun String.loge(TAG: String, throwable: Throwable) {
}

fun String.logd(TAG: String, throwable: Throwable) {
}

// The call form that GrpcInteractor uses: message first, then the tag.
@JvmName("logiMessage")
fun logi(message: String, TAG: String) = message.logi(TAG)

@JvmName("logdMessage")
fun logd(message: String, TAG: String) = message.logd(TAG)

@JvmName("logeMessage")
fun loge(message: String, TAG: String) = message.loge(TAG)
