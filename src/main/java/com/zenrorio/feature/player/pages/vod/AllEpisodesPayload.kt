/*
 * Parcelable arguments: episode id, serial id and title are required, while poster URL and season
 * may be null.
 */
package com.zenrorio.feature.player.pages.vod

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllEpisodesPayload(
    val episodeId: String,
    val serialId: String,
    val title: String,
    val verticalPosterUrl: String?,
    val currentSeasonNumber: Int?,
) : Parcelable
