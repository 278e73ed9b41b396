/*
 * Serializable holder for optional pagination, left null when its key is absent.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Meta(
    val pagination: Pagination? = null,
)
