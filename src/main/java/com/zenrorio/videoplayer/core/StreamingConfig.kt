package com.zenrorio.videoplayer.core

/**
 * Input to play, continueWithNext and pause; position and duration are in milliseconds and
 * nullable.
 */
interface StreamingConfig {

    /**
     * URL to the stream to be played.
     */
    val streamUrl: String

    /**
     * URL of the VAST XML file if you need to show ads.
     */
    val adUrl: String?

    /**
     * Starting moment of the video in ms.
     */
    val position: Long?

    /**
     * Duration of the video in ms.
     */
    val duration: Long?

    val contentId: String?
}
