/*
 * Shared attribute keys for playback and content events, covering source placement, error details,
 * buffering and bitrate figures, program timing, display mode and subtitles. Several values repeat
 * in VodEventAttributes and the ad and collection key sets, so a key reads the same whichever
 * object supplied it.
 */
package com.zenrorio.proto.events

object EventAttributes {
    const val SOURCE = "source"
    const val SOURCE_NAME = "sourceName"
    const val SOURCE_POSITION = "sourcePosition"
    const val CONTENT_ID = "contentId"
    const val ERROR_CODE = "errorCode"
    const val ERROR_TYPE = "errorType"
    const val ERROR_TEXT = "errorText"
    const val BITRATE = "bitrate"
    const val BUFFERING_SEC = "bufferingSec"
    const val BUFFERING_COUNT = "bufferingCount"
    const val STREAM_TS = "streamTs"
    const val PROGRAM_NAME = "programName"
    const val PROGRAM_START_TIME = "programStartTime"
    const val PROGRAM_END_TIME = "programEndTime"
    const val FULL_SCREEN = "fullScreen"
    const val MODE = "mode"
    const val SUBTITLES_LANGUAGE = "subtitlesLanguage"
    /**
     * This key is subtitleMode, singular, while SUBTITLES_LANGUAGE above uses the plural
     * subtitlesLanguage.
     */
    const val SUBTITLE_MODE = "subtitleMode"
    const val FIRST_BUFFERING_TIME = "firstBufferingTime"
    const val SHOW_ID = "showId"
}
