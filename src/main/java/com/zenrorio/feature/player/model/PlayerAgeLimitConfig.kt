/*
 * Pairs a numeric age rating with an age-limit config and forwards the limit's start and duration
 * to the wrapped config.
 */
package com.zenrorio.feature.player.model

import com.zenrorio.settings.model.AgeLimitConfig

data class PlayerAgeLimitConfig(
    private val ageRatingValue: Int,
    val ageLimitConfig: AgeLimitConfig
) : AgeLimitConfig {

    /**
     * The string is built on each read: a value of 18 gives "18+".
     */
    val ageRating: String
        get() = "$ageRatingValue+"

    override val ageLimitDuration: Long
        get() = ageLimitConfig.ageLimitDuration

    override val ageLimitStart: Long
        get() = ageLimitConfig.ageLimitStart

    override fun toString(): String =
        "PlayerAgeLimitConfig(ageRating=$ageRatingValue, ageLimitConfig=$ageLimitConfig)"
}
