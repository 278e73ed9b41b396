/*
 * Serializable filter whose DTOFilterValue choices come from hyphenated keys: available-values is
 * required, while popular-values may be missing and then defaults to null.
 */
package com.zenrorio.config.model.filters

import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DTOFilter(
    val label: String,

    val type: FilterType,

    val code: String,

    val name: FilterName,

    @SerialName("available-values")
    val availableValues: List<DTOFilterValue>,

    @SerialName("popular-values")
    val popularValues: List<DTOFilterValue>? = null
) {
    companion object
}
