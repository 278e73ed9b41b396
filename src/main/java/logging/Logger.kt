package logging

import android.util.Log

/**
 * The shared log of the ads, payment and scrolling code: each line goes to android.util.Log under its tag.
 * [create] gives a log named once, whose lines are built only when logging is on.
 */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun create(tag: String): Named = Named(tag)

    class Named(private val tag: String) {
        fun log(message: () -> String) {
            if (isEnabled()) Log.d(tag, message())
        }
    }
}
