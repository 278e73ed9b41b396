/*
 * Holds the attributes of one watch-history entry as a kotlinx.serialization data class, mapping
 * hyphenated wire keys to Kotlin properties. The monetization label and watch status are decoded
 * through their own custom serializers. Only vodType, name, year, startWatchSecond and
 * lastWatchDatetime have no default, so decoding needs all five keys; every other field becomes
 * null when its key is absent.
 */
package com.zenrorio.watch.history.model

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.monetization.MonetizationLabelSerializer
import paging.WatchStatusSerializer

/**
 * Duration and lastWatchDatetime stay as raw strings, so any parsing of times or dates is left to
 * the code that reads this item.
 */
@Serializable
data class AttrWatchHistoryItem(
    @SerialName("vod-type")
    val vodType: VodType,
    @SerialName("name")
    val name: String,
    @SerialName("poster-url")
    val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("serial-poster-url")
    val serialPosterUrl: String? = null,
    @SerialName("serial-vertical-poster-url")
    val serialVerticalPosterUrl: String? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    val monetizationLabel: MonetizationLabel? = null,
    @SerialName("year")
    val year: Int,
    @SerialName("end-year")
    val endYear: Int? = null,
    @SerialName("season-number")
    val seasonNumber: Int? = null,
    @SerialName("episode-number")
    val episodeNumber: Int? = null,
    @SerialName("episode-part")
    val episodePart: String? = null,
    @SerialName("episode-sub-name")
    val episodeSubName: String? = null,
    @SerialName("duration")
    val duration: String? = null,
    @SerialName("start-watch-second")
    val startWatchSecond: Int,
    @SerialName("last-watch-datetime")
    val lastWatchDatetime: String,
    @SerialName("watch-status")
    @Serializable(with = WatchStatusSerializer::class)
    val watchStatus: WatchStatus? = null,
)
