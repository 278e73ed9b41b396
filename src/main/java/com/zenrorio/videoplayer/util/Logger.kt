/*
 * Declares the logging interface the player's Log forwards to: debug, error and warning calls with
 * nullable tags and messages, and no info level.
 */
package com.zenrorio.videoplayer.util

interface Logger {
    fun d(tag: String?, message: String?)
    fun d(tag: String?, message: String?, e: Throwable?)
    fun e(tag: String?, message: String?)
    fun e(tag: String?, message: String?, e: Throwable?)
    fun w(tag: String?, message: String?)
    fun w(tag: String?, message: String?, e: Throwable?)
}
