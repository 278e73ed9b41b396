/*
 * Key names as enum constants; ordinal follows declaration order, so reordering changes ordinals.
 */
package com.zenrorio.feature.statistic.model

enum class StatisticsKeys {
    SOURCE,
    SOURCE_ID,
    PLAYLIST,
    SEGMENT,
    SELECTED_BITRATE,
    REAL_BITRATE,
    INSTANT_BITRATE,
    EPG_CURRENT_FOLLOWING_STAT,
    EPG_SCHEDULE_STAT,
    CURRENT_FRAME_TIMESTAMP,
    IS_SUBTITLES_MODE
}
