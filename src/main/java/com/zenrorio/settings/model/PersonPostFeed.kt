/*
 * Serializable record of a post id, feed name and integer position, all required when decoding.
 */
package com.zenrorio.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class PersonPostFeed(
    val postId: String,
    val feedName: String,
    val position:Int
){
    companion object
}
