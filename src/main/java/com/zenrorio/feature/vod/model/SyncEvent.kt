/*
 * Parcelable bundle of a category id, an optional channel and player EPG event, and an
 * archive-watching flag.
 */
package com.zenrorio.feature.vod.model

import app.epg.model.Channel2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.zenrorio.feature.player.model.PlayerEpgEvent

@Parcelize
data class SyncEvent(
    val categoryId: String,
    var channel: Channel2?,
    val epgEvent: PlayerEpgEvent?,
    val isCurrentlyWatchedArchive: Boolean,
) : Parcelable
