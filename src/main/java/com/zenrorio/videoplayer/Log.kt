package com.zenrorio.videoplayer

import com.zenrorio.videoplayer.util.Logger

/** The players' log: each call goes to the logger handed in, else to Android's log under the caller's tag. */
object Log {
    /** The logger that a player's caller hands in (VlcVideoPlayer.createLibVLC). */
    interface ILogger : Logger

    private var logger: Logger? = null

    /** From here on each call goes to [logger], the one handed to the player that starts. */
    @JvmStatic fun createInstance(logger: Logger) { this.logger = logger }

    @JvmStatic fun d(tag: String?, message: String?) { logger?.d(tag, message) ?: android.util.Log.d(tag, message.orEmpty()) }
    @JvmStatic fun d(tag: String?, message: String?, e: Throwable?) { logger?.d(tag, message, e) ?: android.util.Log.d(tag, message, e) }
    @JvmStatic fun e(tag: String?, message: String?) { logger?.e(tag, message) ?: android.util.Log.e(tag, message.orEmpty()) }
    @JvmStatic fun e(tag: String?, message: String?, e: Throwable?) { logger?.e(tag, message, e) ?: android.util.Log.e(tag, message, e) }
    @JvmStatic fun w(tag: String?, message: String?) { logger?.w(tag, message) ?: android.util.Log.w(tag, message.orEmpty()) }
    @JvmStatic fun w(tag: String?, message: String?, e: Throwable?) { logger?.w(tag, message, e) ?: android.util.Log.w(tag, message, e) }
}
