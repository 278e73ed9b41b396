/*
 * Describes an EPG event for a card: name, channel, show, poster and season, episode and part
 * numbers, while duration, progress and start type only forward to TimeProgressItem's defaults.
 */
package com.zenrorio.tv.model

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.common.model.TimeProgressItem

interface CardEpgEvent : TimeProgressItem {
    /**
     * Название
     */
    val name: String?
    val channelID: String?
    val showId: String?
    val posterUrl: String?

    val seasonNumber: Int?

    val episodeNumber: Int?

    val part: Int?

    override val duration: Long
        get() = super.duration

    override val progress: Long
        get() = super.progress

    override val programTimeStartType: ProgramTimeType
        get() = super.programTimeStartType
}
