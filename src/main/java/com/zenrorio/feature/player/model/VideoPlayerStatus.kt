/*
 * States a video player moves through, including ad-related ones.
 */
package com.zenrorio.feature.player.model

enum class VideoPlayerStatus {
    UNDEFINED,
    STARTED,
    STARTED_AFTER_ADS,
    ADS_CAN_BE_SKIP,
    PAUSED,
    STOPPED
}
