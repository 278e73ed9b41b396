package com.zenrorio.android.telvebex.api.model.ui

/**
 * catId, vcId and vcVersion are numeric here, while CounterUrlParams takes them as strings.
 */
data class TelveBexDataItem(
    val id: String,
    val catId: Int,
    val vcId: Int,
    val vcVersion: Int,
    val accountName: String,
    val tmSec: String,
    val channelId: Long,
)
