/*
 * One object serves both logger interfaces. Each level passes tag and message to the
 * android.util.Log call of the same level, and a null message is logged as an empty string.
 */
package com.zenrorio.tools.helpers.util

import android.util.Log
import com.zenrorio.util.Logger

/** The app's logger: writes to Android's log. */
object LoggerImpl : Logger, com.zenrorio.tvod.Logger {

    override fun d(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    /**
     * When a throwable is given it is passed on, so Log appends its stack trace.
     */
    override fun d(tag: String, message: String?, e: Throwable?) {
        Log.d(tag, message.orEmpty(), e)
    }

    override fun i(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    override fun w(tag: String, message: String?) {
        Log.w(tag, message.orEmpty())
    }

    override fun w(tag: String, message: String?, e: Throwable?) {
        Log.w(tag, message.orEmpty(), e)
    }

    override fun e(tag: String, message: String?) {
        Log.e(tag, message.orEmpty())
    }

    override fun e(tag: String, message: String?, e: Throwable?) {
        Log.e(tag, message.orEmpty(), e)
    }
}
