package com.zenrorio.feature.watch.history.model

import com.zenrorio.kotlinutil.model.AppException
import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * isViewingStarted is not in the interface; adUrl is mutable yet counts in equals and hashCode.
 * error is the episode action's error, when the card asks to report it.
 */
@Parcelize
data class EpisodeWatchItemImpl(
    override val episodeId: String?,
    override val streamUrl: String?,
    override val contentId: String?,
    val isViewingStarted: Boolean,
    override val startWatchSecond: Int?,
    override var adUrl: String?,
    override val streamTimestamps: List<Serializable?>,
    val error: AppException? = null
): EpisodeWatchItem
