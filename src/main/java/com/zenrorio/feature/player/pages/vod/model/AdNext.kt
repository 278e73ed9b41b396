/*
 * Holds one ad's position, total count, duration, skip offset in seconds and optional click URLs.
 */
package com.zenrorio.feature.player.pages.vod.model

data class AdNext(
        val index: Int,
		val count: Int,
        val duration: Long,
        val skipOffsetInSeconds: Long,
        val clickThroughUrl: String?,
        val clickTrackingUrl: String?
)
