/*
 * Carries one staff member's fields for kotlinx.serialization.
 */
package com.zenrorio.vod.model.attributes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * post and postId have no defaults, so their keys are required even though the values may be null.
 */
@Serializable
data class AttrStaff(

    @SerialName("poster-url")
    val posterUrl: String? = null,

    @SerialName("name")
    val name: String? = null,

    @SerialName("post")
    val post: String?,

    @SerialName("post-id")
    val postId: String?
)
