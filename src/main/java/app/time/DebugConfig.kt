package app.time

import com.zenrorio.BuildConfig

/** Whether the debug output of the app's own logs is on: in debug builds only. */
object DebugConfig {
    fun isEnabled(): Boolean = BuildConfig.DEBUG
}
