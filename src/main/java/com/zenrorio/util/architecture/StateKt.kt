/*
 * Shortcuts that build a State holding only content, only an error, or only loading.
 */
@file:JvmName("StateKt")

package com.zenrorio.util.architecture

fun <T> stateContent(content: T) =  State(content, false, null)

fun <T> stateError(error: Throwable) =  State<T>(null, false, error)

fun <T> stateLoading() =  State<T>(null, true, null)
