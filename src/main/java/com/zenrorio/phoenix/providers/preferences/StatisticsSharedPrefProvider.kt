/*
 * Holds constants only: an enum of statistic key names and, in the companion, the preferences name
 * string; implementers get no methods to provide.
 */
package com.zenrorio.phoenix.providers.preferences

interface StatisticsSharedPrefProvider {

    enum class StatisticsKeys {
        EPG_STATISTIC,
        SOURCE,
        SOURCE_ID,
        PLAYLIST,
        SEGMENT,
        SELECTED_BITRATE,
        REAL_BITRATE,
        INSTANT_BITRATE,
        DEVICE,
        STATUS,
        EPG_CURRENT_FOLLOWING_STAT,
        EPG_SCHEDULE_STAT
    }

    companion object {
        val PREFS_STATISTIC_NAME = "Statistics_Prefs"
    }
}
