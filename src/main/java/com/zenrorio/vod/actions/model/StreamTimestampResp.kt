/*
 * Describes one serializable timed segment of a stream, whose type is compared with the
 * companion's constants.
 */
package com.zenrorio.vod.actions.model

import java.io.Serializable

interface StreamTimestampResp : Serializable {

    val type: String?
    val startTime: Long?
    val endTime: Long?

    companion object {
        const val RECAP = "recap"
        const val INTRO = "intro"
        const val CREDITS = "credits"
    }
}
