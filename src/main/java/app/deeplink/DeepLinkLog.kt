package app.deeplink

import android.util.Log

/** Logs the message at info level, tagged with the caller's class. */
internal inline fun Any.logI(message: () -> String) {
    Log.i(this::class.java.simpleName, message())
}
