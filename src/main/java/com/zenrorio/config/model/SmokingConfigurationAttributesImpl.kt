/*
 * Smoking attributes; all three strings default to null, letting serialized input omit them.
 */
package com.zenrorio.config.model

import kotlinx.serialization.Serializable

@Serializable
data class SmokingConfigurationAttributesImpl(
    val start: String? = null,
    val duration: String? = null,
    val text: String? = null
) {
    companion object
}
