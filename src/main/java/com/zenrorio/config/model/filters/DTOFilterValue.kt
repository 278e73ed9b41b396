/*
 * One filter choice, serialized with both value and label strings required.
 */
package com.zenrorio.config.model.filters

import kotlinx.serialization.Serializable

@Serializable
data class DTOFilterValue(
    val value: String,

    val label: String
) {
    companion object
}
