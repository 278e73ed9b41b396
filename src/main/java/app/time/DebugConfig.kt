package app.time

import com.zenrorio.common.DomainConstant

/** Whether the app's debug prints are on: the debug flag that App sets at start. */
object DebugConfig {
    fun isEnabled(): Boolean = DomainConstant.Debug
}
