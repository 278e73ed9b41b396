/*
 * Holds one content entry's status and optional error details; message and isSubscription remain
 * mutable.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.Serializable

@Serializable
data class ContentItem(
    val contentCode: String,
    val errorCode: String? = null,
    val messageId: String? = null,
    var message: String? = null,
    val status: String,
    var isSubscription: Boolean = false
) {
    companion object {}
}
