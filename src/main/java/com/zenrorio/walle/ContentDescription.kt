package com.zenrorio.walle

/**
 * What the conditional access allows for one content item (a channel's or a film's content id). The depth
 * and deviation of catch-up are in seconds.
 */
data class ContentDescription(
    val contentId: String,
    val live: ContentStatus,
    val catchUp: ContentStatus,
    val startOver: ContentStatus,
    val catchUpDepth: Int,
    val catchUpDeviation: Int
)
