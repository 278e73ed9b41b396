package com.zenrorio.util.config.settings

/**
 * Holds the [Settings] object and/or the [Throwable] error
 * that occurred while obtaining them.
 */
data class SettingsWrapper(
    val settings: Settings? = null,
    val error: Throwable? = null
)
