package com.zenrorio.videoplayer.common

/**
 * Aspect ratio of the played video.
 */
enum class VideoRatio(val value: Int) {
    /**
     * Default video size that best fits surface.
     */
    SURFACE_BEST_FIT(0),

    /**
     * Video size forcibly reset to 4:3.
     */
    SURFACE_4_3(1),

    /**
     * Video size forcibly reset to 16:9.
     */
    SURFACE_16_9(2),

    /**
     * Video size forcibly reset to 3:4.
     */
    SURFACE_3_4(3),

    /**
     * Video size forcibly reset to 9:16.
     */
    SURFACE_9_16(4),

    /**
     * Video size forcibly reset to screen size. Black bars may appear if the ratio doesn't match.
     */
    SURFACE_FIT_SCREEN(5),

    /**
     * Video size forcibly reset to screen size. Video is cropped if the ratio doesn't match.
     */
    SURFACE_FIT_SCREEN_WITH_CROP(6),
}
