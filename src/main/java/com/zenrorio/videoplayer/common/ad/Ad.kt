package com.zenrorio.videoplayer.common.ad

/**
 * One ad as the player reports it with its VAST events: its ids, its place in the ad group, its
 * times in milliseconds (-1 where unknown) and the error that ended it, if any.
 */
data class Ad(
    val id: String? = null,
    val creativeId: String? = null,
    val adGroupIndex: Int = -1,
    val adIndex: Int = -1,
    val totalAdsCount: Int = -1,
    val duration: Long = -1,
    val skipOffset: Long = -1,
    val timeOffset: Long = -1,
    val errorCode: Int? = null,
    val errorMessage: String? = null,
    val clickUrl: String = "",
    val channelUrl: String = "",
) {
    /** The names that the statistics and the player read. */
    val adId: String? get() = id
    val index: Int get() = adIndex
    val groupIndex: Int get() = adGroupIndex
}
