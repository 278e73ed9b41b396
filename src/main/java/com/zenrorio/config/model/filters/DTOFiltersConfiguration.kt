/*
 * Serializable classes for the filters configuration resource: the SerialData subclass carries id
 * and type and nests the attributes, which hold the filter list and the orderings.
 */
package com.zenrorio.config.model.filters

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The "client-configuration-filters" resource: the catalogue's filters and orderings. */
@Serializable
data class DTOFiltersConfiguration(
    override val id: String,
    override val type: String,
    val attributes: DTOFiltersConfigurationAttributes
) : SerialData()

/**
 * The JSON key is "orderings" while the property is ordering; neither field has a default, so both
 * must be present.
 */
@Serializable
data class DTOFiltersConfigurationAttributes(
    val filters: List<DTOFilter>,
    @SerialName("orderings")
    val ordering: List<DTOOrdering>
)

/**
 * No field has a default, so a JSON ordering missing any of them fails to decode.
 */
@Serializable
data class DTOOrdering(
    val label: String,
    val value: String,
    val position: Int
)
