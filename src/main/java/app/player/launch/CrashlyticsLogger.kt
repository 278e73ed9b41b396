/*
 * Forwards Logger2 calls to Crashlytics as breadcrumb log lines, each starting with a
 * single-letter tag. Any exception passed in is recorded as a non-fatal report.
 */
package app.player.launch

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger2

class CrashlyticsLogger(private val crashlytics: FirebaseCrashlytics) : Logger2 {

    override fun error(prefix: String?, text: String?, exception: Throwable?) {
        // With a non-empty prefix, error writes two lines: first without the exception message,
        // then with it.
        if (prefix?.isNotEmpty() == true) {
            crashlytics.log("W $prefix $text")
        }
        // A null prefix, text or exception message appears as the word "null" in the logged line.
        crashlytics.log("D $prefix $text with exception ${exception?.message}")
        // Only error and warn record exceptions, and only when one is passed.
        exception?.let {
            crashlytics.recordException(it)
        }
    }

    override fun warn(prefix: String?, text: String?, exception: Throwable?) {
        if (prefix?.isNotEmpty() == true && text?.isNotEmpty() == true) {
        }
        crashlytics.log("E $prefix $text with exception ${exception?.message}")
        exception?.let {
            crashlytics.recordException(it)
        }
    }

    override fun debug(prefix: String?, text: String?) {
        if (prefix?.isNotEmpty() == true && text?.isNotEmpty() == true) {
        }
        crashlytics.log("E $prefix $text")
    }

    override fun info(prefix: String?, text: String?) {
        if (prefix?.isNotEmpty() == true) {
        }
        crashlytics.log("D $prefix $text")
    }
}
