/*
 * Serializable offset, count and limit integers, each null unless present in the input.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Pagination(
    val offset: Int? = null,
    val count: Int? = null,
    val limit: Int? = null,
)
