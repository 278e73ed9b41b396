/*
 * Holds the config payload's type string and optional attributes block.
 */
package com.zenrorio.feature.config.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigData(
    val type: String? = null,
    val attributes: ConfigAttributes? = null
) {
    companion object
}
