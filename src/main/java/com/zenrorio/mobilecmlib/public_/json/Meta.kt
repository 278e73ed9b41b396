/*
 * Serializable wrapper whose required pagination field holds a Pagination object.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.Meta")
data class Meta(
    val pagination: Pagination
)
