package com.zenrorio.feature.moreinfo.pages.tv

import app.epg.model.ScheduledItem
import com.zenrorio.tv.model.EpgEvent

/**
 * This programme as an [EpgEvent] of the current EPG model, which the programme and catch-up
 * screens' view models hold; the screens are handed a [ScheduledItem] (a PlayerEpgEvent).
 */
fun ScheduledItem.toEpgEvent(): EpgEvent {
    val item = this
    return object : EpgEvent {
        override val programId: String? = item.programId
        override val description: String? = item.description
        override val ageRating: Int? = item.ageRating
        override val trailerUrl: String? = item.trailerUrl
        override val name: String? = item.name
        override val channelID: String? = item.channelID
        override val showId: String? = item.showId
        override val posterUrl: String? = item.posterUrl
        override val seasonNumber: Int? = item.seasonNumber
        override val episodeNumber: Int? = item.episodeNumber
        override val part: Int? = item.part
        override val startTime: Long = item.startTime
        override val endTime: Long = item.endTime
        override val catchupExpireTime: Long? = item.catchupExpireTime
        override val blackoutLive: Boolean = item.blackoutLive
        override val blackoutCu: Boolean = item.blackoutCu
        override val blackoutSo: Boolean = item.blackoutSo
        override val blackoutCuStart: String? = item.blackoutCuStart
    }
}
