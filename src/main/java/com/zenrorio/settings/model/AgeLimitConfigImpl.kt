/*
 * Immutable AgeLimitConfig holder whose equality compares both values.
 */
package com.zenrorio.settings.model

data class AgeLimitConfigImpl(
    override val ageLimitStart: Long,
    override val ageLimitDuration: Long
) : AgeLimitConfig
