/*
 * Attribute keys for VOD events, covering source and collection placement, watch timing, errors,
 * person links, feed and player positions and subtitles, plus one Int value.
 */
package com.zenrorio.proto.events

object VodEventAttributes {
    const val CONTENT_ID = "contentId"
    const val SOURCE = "source"
    const val SOURCE_NAME = "sourceName"
    const val SOURCE_POSITION = "sourcePosition"
    const val TITLE_ID = "titleId"
    const val START_WATCH_TIME = "startWatchTime"
    const val DURATION = "duration"
    const val VIEW_ID = "viewId"
    const val COLLECTION_NAME = "collectionName"
    const val COLLECTION_POSITION = "collectionPosition"
    const val NEXT_EPISODE_AUTOPLAY = "nextEpisodeAutoplay"
    const val ACTION = "action"
    /**
     * The value is position, the same key as AdsEventAttributes.POSITION, so a person role appears
     * in payloads as position.
     */
    const val PERSON_ROLE = "position"
    const val ERROR_CODE = "errorCode"
    const val ERROR_TEXT = "errorText"
    const val ERROR_TIME = "errorTime"
    const val ERROR_TYPE = "errorType"
    const val START_MOVIE_TIME = "startMovieTime"
    const val PERSON_ID = "personID"
    const val FEED_POSITION = "feedPosition"
    const val PLAYER_POSITION = "playerPosition"
    const val SUBTITLES_LANGUAGE = "subtitlesLanguage"

    /**
     * An Int, not a key name, so it can't stand where a String key is expected.
     */
    const val FIRST_ROW_NUMBER = 1
}
