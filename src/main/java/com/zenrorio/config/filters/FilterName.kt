package com.zenrorio.config.filters

import kotlinx.serialization.Serializable

/** A filter of the catalogue; named in lowercase in the filters configuration, others are UNSUPPORTED. */
@Serializable(with = FilterNameSerializer::class)
enum class FilterName {
    COUNTRY,
    GENRE,
    YEAR,
    UNSUPPORTED,
}
