package com.zenrorio.videoplayer.common

import android.view.accessibility.CaptioningManager

/**
 * Subtitle style params
 */
data class SubtitleStyle(

    /**
     * [CaptioningManager.CaptionStyle]
     */
    val captionStyle: CaptioningManager.CaptionStyle? = null,

    /**
     * Text size of the subtitles.
     */
    val textSize: Float? = null
)
