/*
 * Parcelable result pairing nullable VodStreamData with a playCurrentEpisode flag, so it can
 * travel inside a Bundle.
 */
package com.zenrorio.feature.player.pages.vod

import android.os.Parcelable
import com.zenrorio.feature.player.model.VodStreamData
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllEpisodesFragmentResult(val streamData: VodStreamData?, val playCurrentEpisode: Boolean):
        Parcelable
