/*
 * Pairs a list of feed lines with their pagination, which may be absent.
 */
package com.zenrorio.showcase.model

import com.zenrorio.vod.model.Pagination

data class FeedsResult(
    val feeds: List<ShowCase.FeedLine>,
    val paginationItem: Pagination?
)
