/*
 * Describes one ordered content offer with its price; purchase type and content id default to
 * null.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderItem(
    val contentCode: String,
    val contentName: String,
    val offerId: String,
    val offerPrice: Double,
    val purchaseType: String? = null,
    val contentId: String? = null
) {
    companion object {}
}
