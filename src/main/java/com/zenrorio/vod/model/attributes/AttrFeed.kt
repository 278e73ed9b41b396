/*
 * Serializable feed attributes: an optional name and a required position.
 */
package com.zenrorio.vod.model.attributes

import kotlinx.serialization.Serializable

@Serializable
data class AttrFeed(
    val name: String? = null,
    val position: Int,
) {
    companion object
}
