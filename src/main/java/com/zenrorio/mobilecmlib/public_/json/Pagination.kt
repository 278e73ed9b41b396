/*
 * Serializable offset, limit and count integers, decoded as given with no range checks.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.Pagination")
data class Pagination(
    val offset: Int,
    val limit: Int,
    val count: Int,
)
