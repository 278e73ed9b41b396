/*
 * Shared constants for statistics reporting: header and parameter names, timing limits, and
 * integer status codes for playlists, EPG, segments, connections and sources.
 */
package com.zenrorio.proto

internal object Constant {
    /**
     * Standard HTTP header name.
     */
    const val HEADER_USER_AGENT = "User-Agent"

    /**
     * 60000 ms is one minute.
     */
    const val DEVICE_STATE_STATISTICS_DELAY_IN_MILLIS = 60000L
    /**
     * 3600000 ms is one hour.
     */
    const val REQUEST_STATISTICS_MAX_FAIL_TIME_IN_MILLIS = 3600000L

    // 10 min
    const val DEFAULT_REQUEST_STATISTICS_DELAY_IN_SECONDS = 600L

    /**
     * These match BuildState, with release as 0 and developer as 1.
     */
    const val BUILD_STATUS_RELEASE = 0
    const val BUILD_STATUS_DEVELOPER = 1

    const val PERSONAL_OFFICE_OK = 0
    const val PERSONAL_OFFICE_NOT_AVAILABLE = 1

    const val DEVICE_TYPE_ANDROID_MOBILE = 6

    const val PARAM_DEVICE = "device"
    const val PARAM_OLD_HWID = "oldhwid"

    /**
     * Zero means success here, as it does for the segment codes.
     */
    const val PLAYLIST_OK = 0
    const val PLAYLIST_NOT_PARSED = 1
    const val PLAYLIST_NOT_DOWNLOADED_MEDIA = 2
    const val PLAYLIST_NOT_DOWNLOADED_MASTER = 3

    const val EPG_STATE_ALL = 0
    const val EPG_STATE_SCHEDULE = 1
    const val EPG_STATE_CURRENT_FOLLOWING = 2
    const val EPG_STATE_NO_EPG = 3

    const val SEGMENT_OK = 0
    const val SEGMENT_NOT_DECRYPTED = 1
    const val SEGMENT_NOT_DOWNLOADED = 2
    const val SEGMENT_NO_CEK_KEY = 3

    /**
     * Values 2 and 3 are not assigned, and the mobile codes start at 4.
     */
    const val CONNECTION_ETHERNET = 0
    const val CONNECTION_WIFI = 1
    const val CONNECTION_GSM_2G = 4
    const val CONNECTION_GSM_3G = 5
    const val CONNECTION_GSM_4G = 6
    const val CONNECTION_GSM_5G = 7
    const val CONNECTION_GSM_UNKNOWN = 8

    /**
     * Source codes are sparse: 4 through 7, then 9.
     */
    const val SOURCE_OTT_LIVE = 4
    const val SOURCE_CATCH_UP = 5
    const val SOURCE_START_OVER = 6
    const val SOURCE_APPLICATION = 7
    const val SOURCE_VOD = 9

    const val ACTION_WATCH = "watch"
    const val ACTION_AVOD = "avod"
    const val ACTION_BUY = "buy"

    const val PARAM_SOURCE = "source"
    const val PARAM_SOURCE_ID = "sourceId"
    const val PARAM_PLAYLIST = "playlist"
    const val PARAM_SEGMENT = "segment"
    const val PARAM_STATUS = "status"
    const val PARAM_CONNECTION = "connection"
    const val PARAM_INSTANT_BITRATE = "instantBitrate"
    const val PARAM_REAL_BITRATE = "realBitrate"
    const val PARAM_SELECTED_BITRATE = "selectedBitrate"
    const val PARAM_EPG = "epg"

    const val CONTENT_ID_TRAILER = "trailer"
}
