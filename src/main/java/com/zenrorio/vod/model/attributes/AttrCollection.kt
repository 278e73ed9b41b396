/*
 * Holds the deserialized attributes of a collection; every field is optional and defaults to null
 * when absent.
 */
package com.zenrorio.vod.model.attributes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttrCollection(
     @SerialName("poster-url")
     private val posterUrl: String? = null,
     val name: String? = null,
     private val description: String? = null,
) {
}
