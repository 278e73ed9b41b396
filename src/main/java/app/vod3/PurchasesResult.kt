/*
 * Represents a purchases query outcome as either Empty, with a message and a count defaulting to
 * zero, or NotEmpty, with items and optional pagination.
 */
package app.vod3

import com.zenrorio.vod.model.Pagination

sealed class PurchasesResult {

    data class Empty(val message: String, val count: Int = 0) : PurchasesResult()

    data class NotEmpty(
        val count: Int,
        val purchases: List<Any?>,
        val pagination: Pagination?
    ) : PurchasesResult()
}
