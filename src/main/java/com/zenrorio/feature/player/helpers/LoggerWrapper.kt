/*
 * Implements the video player's Logger by sending each call to two places: the app logger, fetched
 * anew from the provider lambda on every call, and Crashlytics as a breadcrumb. Local logging is
 * skipped for a null or empty tag, and for e and w also for a null or empty message. Crashlytics
 * always gets a line prefixed with the level letter. Overloads taking a non-null Throwable also
 * record it as a non-fatal exception.
 */
package com.zenrorio.feature.player.helpers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrorio.videoplayer.util.Logger

class LoggerWrapper(
    private val crashlytics: FirebaseCrashlytics,
    private val logger: () -> com.zenrorio.util.Logger
) : Logger {

    override fun d(tag: String?, message: String?) {
        if (!tag.isNullOrEmpty()) logger.invoke().d(tag, message)
        // String templates print a null tag or message as the word null, so a null tag with
        // message hi gives "D null hi".
        crashlytics.log("D $tag $message")
    }

    override fun d(tag: String?, message: String?, e: Throwable?) {
        if (!tag.isNullOrEmpty()) {
            logger.invoke().d(tag, message, e)
        }
        crashlytics.log("D $tag $message with exception ${e?.message}")
        e?.let { crashlytics.recordException(it) }
    }

    override fun e(tag: String?, message: String?) {
        if (!tag.isNullOrEmpty()) {
            if (!message.isNullOrEmpty()) logger.invoke().e(tag, message)
        }
        crashlytics.log("E $tag $message")
    }

    override fun e(tag: String?, message: String?, e: Throwable?) {
        if (!tag.isNullOrEmpty()) {
            if (!message.isNullOrEmpty()) logger.invoke().e(tag, message, e)
        }
        crashlytics.log("E $tag $message with exception ${e?.message}")
        e?.let { crashlytics.recordException(it) }
    }

    override fun w(tag: String?, message: String?) {
        if (!tag.isNullOrEmpty()) {
            if (!message.isNullOrEmpty()) logger.invoke().w(tag, message)
        }
        crashlytics.log("W $tag $message")
    }

    override fun w(tag: String?, message: String?, e: Throwable?) {
        if (!tag.isNullOrEmpty()) {
            // The throwable is joined onto the message text instead of being passed on, so a null
            // e adds the word null.
            if (!message.isNullOrEmpty()) logger.invoke().w(tag, message + e?.toString())
        }
        crashlytics.log("W $tag $message with exception ${e?.message}")
        e?.let { crashlytics.recordException(it) }
    }
}
