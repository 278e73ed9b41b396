/*
 * Captures a context and debug flag, then builds a new LogLevelRepositoryImpl from them on each
 * invoke call.
 */
package ru.evlatix.common.logger.mode

import android.content.Context

internal class LogLevelRepositoryInitializer(
    private val context: Context,
    private val isDebugBuild: Boolean
) : Function0<LogLevelRepositoryImpl> {

    override fun invoke(): LogLevelRepositoryImpl {
        return LogLevelRepositoryImpl(context, isDebugBuild)
    }
}
