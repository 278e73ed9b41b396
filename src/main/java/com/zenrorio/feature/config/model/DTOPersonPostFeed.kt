/*
 * Deserializes one person post feed entry from hyphenated post-id and feed-name keys; DTOConfig
 * converts it to PersonPostFeed.
 */
package com.zenrorio.feature.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DTOPersonPostFeed(
    @SerialName("post-id")
    val postId: String,
    @SerialName("feed-name")
    val feedName: String,
    val position: Int
) {

    companion object
}
