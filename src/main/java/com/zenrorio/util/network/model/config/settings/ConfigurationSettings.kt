/*
 * Top-level wrapper whose data key decodes to null when absent.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.Serializable

@Serializable
data class ConfigurationSettings(
    val data: Data? = null
)
