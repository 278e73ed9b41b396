/*
 * Serializable DTO pairing a type string that overrides SerialData's member with nested smoking
 * attributes.
 */
package com.zenrorio.config.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
data class DTOSmokingConfiguration(
    override val type: String,

    val attributes: SmokingConfigurationAttributesImpl
) : SerialData() {
    companion object
}
