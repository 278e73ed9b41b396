package com.zenrorio.videoplayer

import com.zenrorio.videoplayer.util.Logger

/** The players' log: each call goes to Android's log under the caller's tag. */
object Log : Logger {
    override fun d(tag: String?, message: String?) { android.util.Log.d(tag, message.orEmpty()) }
    override fun d(tag: String?, message: String?, e: Throwable?) { android.util.Log.d(tag, message, e) }
    override fun e(tag: String?, message: String?) { android.util.Log.e(tag, message.orEmpty()) }
    override fun e(tag: String?, message: String?, e: Throwable?) { android.util.Log.e(tag, message, e) }
    override fun w(tag: String?, message: String?) { android.util.Log.w(tag, message.orEmpty()) }
    override fun w(tag: String?, message: String?, e: Throwable?) { android.util.Log.w(tag, message, e) }
}
