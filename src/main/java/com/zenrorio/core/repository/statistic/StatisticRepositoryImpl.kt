/*
 * Persists player and EPG statistics in a separate preference store named by PREFS_STATISTIC_NAME,
 * going through App.sharedPrefProvider with nothing cached in the object. Nullable Int metrics are
 * stored as plain ints, with EMPTY_VALUE standing for null: getters turn -1 back into null and
 * setters turn null into -1. clearStatisticsPref wipes the whole store. clearPlayerStatistics
 * rewrites only the player keys through the setters and leaves the EPG flags as they are. status
 * and device are fixed values that are not read from storage.
 */
package com.zenrorio.core.repository.statistic

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.providers.preferences.StatisticsSharedPrefProvider
import com.zenrorio.phoenix.util.logd

object StatisticRepositoryImpl : StatisticRepository, StatisticsSharedPrefProvider {

    val TAG: String = StatisticRepositoryImpl::class.java.simpleName
    /**
     * Sentinel for an absent Int metric; because it is also the stored form of null, a real value
     * of -1 written to any of these properties reads back as null.
     */
    const val EMPTY_VALUE = -1

    override fun clearStatisticsPref() {
        "clearStatisticsPref".logd(TAG)
        // Removes every key in the statistics store. Afterwards source reads NoChannel's value 7,
        // the Int metrics and sourceId read null, and getEpgStatistics returns 3.
        App.sharedPrefProvider.clearSharedPref(StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME)
    }

    override var source: Int
        get() = App.sharedPrefProvider.getInt(
            StatisticsSharedPrefProvider.StatisticsKeys.SOURCE.name,
            StatisticRepository.SOURCE_STATISTIC.NoChannel.value,
            StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
        )
        set(value) {
            App.sharedPrefProvider.saveInt(
                StatisticsSharedPrefProvider.StatisticsKeys.SOURCE.name,
                value,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }

    override var playlist: Int?
        get() {
            var value: Int? = App.sharedPrefProvider.getInt(
                StatisticsSharedPrefProvider.StatisticsKeys.PLAYLIST.name,
                EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
            // Example: a stored 1200 is returned as is, while a stored -1 or a missing key both
            // give null.
            if (value == EMPTY_VALUE) {
                value = null
            }
            return value
        }
        set(value) {
            // Null is written as EMPTY_VALUE instead of removing the key, so the getter sees the
            // sentinel and returns null.
            App.sharedPrefProvider.saveInt(
                StatisticsSharedPrefProvider.StatisticsKeys.PLAYLIST.name,
                value ?: EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }

    override fun clearPlayerStatistics() {
        "clearStatisticsPref".logd(TAG)
        // Resets go through the property setters, so each metric is stored as EMPTY_VALUE and
        // reads back as null; the EPG flags and other keys in the store are untouched.
        source = StatisticRepository.SOURCE_STATISTIC.NoChannel.value
        sourceId = null
        playlist = EMPTY_VALUE
        segment = EMPTY_VALUE
        selectedBitrate = EMPTY_VALUE
        realBitrate = EMPTY_VALUE
        instantBitrate = EMPTY_VALUE
    }

    override var segment: Int?
        get() {
            var value: Int? = App.sharedPrefProvider.getInt(
                StatisticsSharedPrefProvider.StatisticsKeys.SEGMENT.name,
                EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
            if (value == EMPTY_VALUE) {
                value = null
            }
            return value
        }
        set(value) {
            App.sharedPrefProvider.saveInt(
                StatisticsSharedPrefProvider.StatisticsKeys.SEGMENT.name,
                value ?: EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }

    override var sourceId: String?
        get() = App.sharedPrefProvider.getString(
            StatisticsSharedPrefProvider.StatisticsKeys.SOURCE_ID.name,
            null,
            StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
        )
        set(value) {
            App.sharedPrefProvider.saveString(
                StatisticsSharedPrefProvider.StatisticsKeys.SOURCE_ID.name,
                value,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }

    // 0: both EPG stats set, 1: current/following only, 2: schedule only, 3: none
    override fun getEpgStatistics(): Int {
        // Reads the same keys as epgCurrentFollowingStat and epgScheduleStat, each defaulting to
        // false, so a flag that was never set counts as not set.
        val epgCurrentFollowingStat = App.sharedPrefProvider.getBoolean(
            StatisticsSharedPrefProvider.StatisticsKeys.EPG_CURRENT_FOLLOWING_STAT.name,
            false,
            StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
        )
        val epgScheduleStat = App.sharedPrefProvider.getBoolean(
            StatisticsSharedPrefProvider.StatisticsKeys.EPG_SCHEDULE_STAT.name,
            false,
            StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
        )

        // Example: current/following true and schedule false skips the first branch and returns 1;
        // both false falls through to 3.
        return if (epgCurrentFollowingStat && epgScheduleStat) {
            0
        } else if (epgCurrentFollowingStat) {
            1
        } else if (epgScheduleStat) {
            2
        } else {
            3
        }
    }

    override var selectedBitrate: Int?
        get() {
            var value: Int? = App.sharedPrefProvider.getInt(
                StatisticsSharedPrefProvider.StatisticsKeys.SELECTED_BITRATE.name,
                EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
            if (value == EMPTY_VALUE) {
                value = null
            }
            return value
        }
        set(value) {
            App.sharedPrefProvider.saveInt(
                StatisticsSharedPrefProvider.StatisticsKeys.SELECTED_BITRATE.name,
                value ?: EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }

    override var realBitrate: Int?
        get() {
            var value: Int? = App.sharedPrefProvider.getInt(
                StatisticsSharedPrefProvider.StatisticsKeys.REAL_BITRATE.name,
                EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
            if (value == EMPTY_VALUE) {
                value = null
            }
            return value
        }
        set(value) {
            App.sharedPrefProvider.saveInt(
                StatisticsSharedPrefProvider.StatisticsKeys.REAL_BITRATE.name,
                value ?: EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }

    override var instantBitrate: Int?
        get() {
            var value: Int? = App.sharedPrefProvider.getInt(
                StatisticsSharedPrefProvider.StatisticsKeys.INSTANT_BITRATE.name,
                EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
            if (value == EMPTY_VALUE) {
                value = null
            }
            return value
        }
        set(value) {
            App.sharedPrefProvider.saveInt(
                StatisticsSharedPrefProvider.StatisticsKeys.INSTANT_BITRATE.name,
                value ?: EMPTY_VALUE,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }


    override val status: Int
        get() {
            // Always 0; nothing in the store affects it.
            return 0
        }

    override val device: Int
        get() = StatisticRepository.DEVICE_TYPE_STATISTIC.AndroidTV.value

    override var epgCurrentFollowingStat: Boolean
        get() {
            return App.sharedPrefProvider.getBoolean(
                StatisticsSharedPrefProvider.StatisticsKeys.EPG_CURRENT_FOLLOWING_STAT.name,
                false,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }
        set(value) {
            App.sharedPrefProvider.saveBoolean(
                StatisticsSharedPrefProvider.StatisticsKeys.EPG_CURRENT_FOLLOWING_STAT.name,
                value,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }

    override var epgScheduleStat: Boolean
        get() {
            return App.sharedPrefProvider.getBoolean(
                StatisticsSharedPrefProvider.StatisticsKeys.EPG_SCHEDULE_STAT.name,
                false,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }
        set(value) {
            App.sharedPrefProvider.saveBoolean(
                StatisticsSharedPrefProvider.StatisticsKeys.EPG_SCHEDULE_STAT.name,
                value,
                StatisticsSharedPrefProvider.PREFS_STATISTIC_NAME
            )
        }
}
