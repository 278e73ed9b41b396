/*
 * Holds an age limit as a start value and a duration, both Long.
 */
package com.zenrorio.settings.model

interface AgeLimitConfig {
    val ageLimitStart: Long

    val ageLimitDuration: Long
}
