/*
 * Holds the mapped purchases result: NotEmpty carries the items and optional paging, and Empty
 * carries a message with count 0.
 */
package com.zenrorio.watch.purchase.model

import com.zenrorio.vod.model.Pagination

sealed class VodPurchase {
    abstract val count: Int

    data class NotEmpty(
        override val count: Int,
        val purchases: List<PurchaseItem>,
        val pagination: Pagination?
    ) : VodPurchase()

    data class Empty(
        val message: String,
        override val count: Int = 0
    ) : VodPurchase()
}
