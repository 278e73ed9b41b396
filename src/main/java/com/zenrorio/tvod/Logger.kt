/*
 * Debug and error logging by tag; the message may be null.
 */
package com.zenrorio.tvod

interface Logger {
    fun d(tag: String, message: String?)
    fun e(tag: String, message: String?)
}
