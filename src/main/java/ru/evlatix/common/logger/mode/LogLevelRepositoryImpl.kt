package ru.evlatix.common.logger.mode

import android.content.Context

/** The SDK's log-level store for this app: made by [LogLevelRepositoryInitializer] at start-up. */
internal class LogLevelRepositoryImpl(
    private val context: Context,
    private val isDebugBuild: Boolean
)
