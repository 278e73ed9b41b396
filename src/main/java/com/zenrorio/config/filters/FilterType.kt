package com.zenrorio.config.filters

import kotlinx.serialization.Serializable

/** How a filter of the client configuration selects: several values, one range, or a type this app doesn't know. */
@Serializable(with = FilterTypeSerializer::class)
enum class FilterType {
    MULTISELECT, RANGE, UNSUPPORTED
}
