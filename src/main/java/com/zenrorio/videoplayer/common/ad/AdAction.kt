package com.zenrorio.videoplayer.common.ad

/**
 * User actions on an ad, passed to VideoPlayer.processAdAction.
 */
enum class AdAction {
    /**
     * Describes that Skip button in SkableAd is clicked.
     */
    SKIPPED,

    /**
     * Describes that Click in SkableAd is performed.
     */
    CLICKED,

    /**
     * Describes that sound was muted for ad's media file.
     */
    MUTED,

    /**
     * Describes that sound was turned on for ad's media file.
     */
    UNMUTED
}
