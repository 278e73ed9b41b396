package com.zenrorio.feature.watch.history.model

import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * isViewingStarted is not in the interface; adUrl is mutable yet counts in equals and hashCode.
 */
@Parcelize
data class EpisodeWatchItemImpl(
    override val episodeId: String?,
    override val streamUrl: String?,
    override val contentId: String?,
    val isViewingStarted: Boolean,
    override val startWatchSecond: Int?,
    override var adUrl: String?,
    override val streamTimestamps: List<Serializable?>
): EpisodeWatchItem
