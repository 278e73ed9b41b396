/*
 * Keeps player and EPG statistics in the "Statistics_Prefs" preferences file through
 * SharedPrefProvider, and keeps request errors in an in-memory list. Nullable numbers are saved as
 * EMPTY_VALUE (-1) and read back as null, so a real value of -1 cannot be told apart from "unset".
 * Some members are never written to preferences: device and status are constants, connectionState
 * is computed on each read, and lk is a plain field. clearPlayerStatistics resets only player keys
 * through the setters, while clearStatisticsPref wipes the whole preferences file.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.feature.rest.statistic.StatisticRequestErrorRepository
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.feature.statistic.preferences.StatisticsSharedPrefProvider
import com.zenrorio.proto.BuildState
import com.zenrorio.proto.EpgState
import com.zenrorio.proto.NetworkType
import com.zenrorio.proto.PersonalOfficeAvailability
import com.zenrorio.proto.PlaylistState
import com.zenrorio.proto.SegmentState
import com.zenrorio.proto.SourceState
import com.zenrorio.proto.toPlaylistState
import com.zenrorio.proto.toSegmentState
import com.zenrorio.proto.toSourceState
import com.zenrorio.tools.helpers.constant.ConnectionState
import com.zenrorio.tools.helpers.util.NetworkUtil
import com.zenrorio.util.Logger

import java.util.Collections

import tv.garritra.providence.events_proto.EventServerOuterClass

class StatisticRepositoryImpl(
    private val sharedPrefProvider: SharedPrefProvider,
    private val logger: Logger
) : StatisticRepository,
    StatisticsSharedPrefProvider,
    StatisticRequestErrorRepository {

    companion object {
        val TAG: String = StatisticRepositoryImpl::class.java.simpleName

        private const val IS_SUBTITLES_MODE = "IS_SUBTITLES_MODE"
        private const val EPG_CURRENT_FOLLOWING_STAT = "EPG_CURRENT_FOLLOWING_STAT"
        private const val EPG_SCHEDULE_STAT = "EPG_SCHEDULE_STAT"
        /**
         * Sentinel that means "no value" for the Int and Long keys; setters write it for null and
         * getters turn it back into null.
         */
        const val EMPTY_VALUE = -1

        private const val PREF_NAME = "Statistics_Prefs"
    }

    override var isSubtitlesMode: Boolean
        get() = sharedPrefProvider.getBoolean(IS_SUBTITLES_MODE, false, PREF_NAME)
        set(value) = sharedPrefProvider.saveBoolean(IS_SUBTITLES_MODE, value, PREF_NAME)

    override val device: Int
        get() = EventServerOuterClass.DeviceTypeCode.DT_ANDROID_TV.number

    override var source: SourceState
        set(value) = sharedPrefProvider.saveInt("SOURCE", value.value, PREF_NAME)
        get() {
            // If SOURCE was never saved, 7 is passed to toSourceState; whenever the conversion
            // gives null, the getter falls back to APPLICATION.
            val value = sharedPrefProvider.getInt("SOURCE", 7, PREF_NAME).toSourceState()
            return value ?: SourceState.APPLICATION
        }

    override var sourceId: String?
        get() = sharedPrefProvider.getString("SOURCE_ID", null, PREF_NAME)
        set(value) = sharedPrefProvider.saveString("SOURCE_ID", value, PREF_NAME)

    override var realBitrate: Int?
        get() {
            val value = sharedPrefProvider.getInt("REAL_BITRATE", EMPTY_VALUE, PREF_NAME)
            // For example, setting null writes -1 and the next read returns null; a bitrate
            // actually equal to -1 would also read as null.
            return if (value == EMPTY_VALUE) null else value
        }
        set(value) = sharedPrefProvider.saveInt("REAL_BITRATE", value ?: EMPTY_VALUE, PREF_NAME)

    override var frameTimeStamp: Long?
        get() {
            // Same sentinel as the Int fields, widened to Long, so a stored -1L reads as null.
            val value = sharedPrefProvider.getLong("CURRENT_FRAME_TIMESTAMP", EMPTY_VALUE.toLong(), PREF_NAME)
            return if (value == EMPTY_VALUE.toLong()) null else value
        }
        set(value) = sharedPrefProvider.saveLong("CURRENT_FRAME_TIMESTAMP", value ?: EMPTY_VALUE.toLong(), PREF_NAME)

    override var instantBitrate: Int?
        get() {
            val value = sharedPrefProvider.getInt("INSTANT_BITRATE", EMPTY_VALUE, PREF_NAME)
            return if (value == EMPTY_VALUE) null else value
        }
        set(value) = sharedPrefProvider.saveInt("INSTANT_BITRATE", value ?: EMPTY_VALUE, PREF_NAME)

    override var selectedBitrate: Int?
        get() {
            val value = sharedPrefProvider.getInt("SELECTED_BITRATE", EMPTY_VALUE, PREF_NAME)
            return if (value == EMPTY_VALUE) null else value
        }
        set(value) = sharedPrefProvider.saveInt("SELECTED_BITRATE", value ?: EMPTY_VALUE, PREF_NAME)

    /**
     * Saved as the state's code, or -1 for null; the getter passes the stored int, or -1 when the
     * key is missing, straight to toPlaylistState.
     */
    override var playlist: PlaylistState?
        get() = sharedPrefProvider.getInt("PLAYLIST", EMPTY_VALUE, PREF_NAME).toPlaylistState()
        set(value) = sharedPrefProvider.saveInt("PLAYLIST", value?.code ?: EMPTY_VALUE, PREF_NAME)

    override var segment: SegmentState?
        get() = sharedPrefProvider.getInt("SEGMENT", EMPTY_VALUE, PREF_NAME).toSegmentState()
        set(value) = sharedPrefProvider.saveInt("SEGMENT", value?.code ?: EMPTY_VALUE, PREF_NAME)

    /**
     * Not persisted: it lives only in this instance and starts as NOT_AVAILABLE each time one is
     * created.
     */
    override var lk: PersonalOfficeAvailability = PersonalOfficeAvailability.NOT_AVAILABLE

    override var epgCurrentFollowingStat: Boolean
        get() = sharedPrefProvider.getBoolean(EPG_CURRENT_FOLLOWING_STAT, false, PREF_NAME)
        set(value) = sharedPrefProvider.saveBoolean(EPG_CURRENT_FOLLOWING_STAT, value, PREF_NAME)

    override var epgScheduleStat: Boolean
        get() = sharedPrefProvider.getBoolean(EPG_SCHEDULE_STAT, false, PREF_NAME)
        set(value) = sharedPrefProvider.saveBoolean(EPG_SCHEDULE_STAT, value, PREF_NAME)

    override val status: BuildState
        get() = BuildState.RELEASE

    /**
     * Reads the same two keys as epgCurrentFollowingStat and epgScheduleStat. The both-true case
     * must be tested first, or it would fall into a single-flag branch. For example, true and
     * false gives HAS_CURRENT_FOLLOWING_ONLY.
     */
    override val epgStatistics: EpgState
        get() {
            val hasCurrentFollowingOnly = sharedPrefProvider.getBoolean(EPG_CURRENT_FOLLOWING_STAT, false, PREF_NAME)
            val hasScheduleOnly = sharedPrefProvider.getBoolean(EPG_SCHEDULE_STAT, false, PREF_NAME)

            return when {
                hasCurrentFollowingOnly && hasScheduleOnly -> EpgState.HAS_ALL_EPG
                hasCurrentFollowingOnly -> EpgState.HAS_CURRENT_FOLLOWING_ONLY
                hasScheduleOnly -> EpgState.HAS_SCHEDULE_ONLY
                else -> EpgState.NO_EPG
            }
        }

    // Resolved on every read
    override val connectionState: NetworkType
        get() = when (NetworkUtil.getConnectionTypedState()) {
            // Only Wi-Fi and Ethernet are mapped; any other state, including offline, gives
            // UNKNOWN.
            ConnectionState.ONLINE_WIFI -> NetworkType.WI_FI
            ConnectionState.ONLINE_ETHERNET -> NetworkType.ETHERNET
            else -> NetworkType.UNKNOWN
        }

    /**
     * Writes through the property setters, so each bitrate is stored as -1, just as if it were set
     * to null. Subtitles mode, the EPG flags and the frame timestamp are left unchanged.
     */
    override fun clearPlayerStatistics() {
        logger.d(TAG, "clearStatisticsPref")
        source = SourceState.APPLICATION
        sourceId = null
        playlist = null
        segment = null
        selectedBitrate = EMPTY_VALUE
        realBitrate = EMPTY_VALUE
        instantBitrate = EMPTY_VALUE
    }

    override fun clearStatisticsPref() {
        logger.d(TAG, "clearStatisticsPref")
        // Removes every key in the preferences file, including those clearPlayerStatistics keeps.
        // The in-memory requestErrors and lk are not touched.
        sharedPrefProvider.clearSharedPref(PREF_NAME)
    }

    /**
     * A synchronized wrapper makes each single add or get run under the list's lock, but iterating
     * it still requires the caller to synchronize on the list. Nothing in this class removes
     * entries.
     */
    override val requestErrors: MutableList<StatisticGroupOperationState.RequestError> =
        Collections.synchronizedList(mutableListOf<StatisticGroupOperationState.RequestError>())

    /**
     * The arguments are passed in reverse order: the text goes first and the code second into
     * RequestError.
     */
    override fun storeError(code: Int, substringBefore: String) {
        requestErrors.add(
            StatisticGroupOperationState.RequestError(
                substringBefore, code
            )
        )
    }
}
