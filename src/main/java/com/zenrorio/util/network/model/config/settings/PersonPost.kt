/*
 * Serializable post entry reading JSON keys post-id and feed-name into id and name; position is
 * required.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonPost (
    @SerialName("post-id")
    val id: String,
    @SerialName("feed-name")
    val name: String,
    val position: Int

){
    companion object
}
