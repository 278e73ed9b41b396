// Stand-in for the logger of the set-top box services' SDK (ru.evlatix.common.logger), which no registry
// serves: the members that the SDK's classes in the tree call, written to android.util.Log under the tag.
package ru.evlatix.common.logger

import android.util.Log

class Logger private constructor(private val tag: String) {

    fun debug(message: () -> String) {
        Log.d(tag, message())
    }

    fun verbose(message: () -> String) {
        Log.v(tag, message())
    }

    fun info(message: () -> String) {
        Log.i(tag, message())
    }

    fun log(message: () -> String) = debug(message)

    fun warn(message: () -> String) {
        Log.w(tag, message())
    }

    fun error(throwable: Throwable, message: () -> String) {
        Log.e(tag, message(), throwable)
    }

    companion object {
        @JvmStatic
        fun get(tag: String) = Logger(tag)
    }
}
