/*
 * Keeps playback statistics in a PreferenceStore file named Statistics_Prefs, one key per value.
 * Nullable ints and longs are stored as -1, so values survive across instances and restarts. The
 * connection type is computed once when the object is built. Pending request errors live only in
 * memory. Player size is forwarded to VitrineDataRepository rather than stored here. EpgState is
 * not stored; it is derived from two booleans written by separate setters.
 */
package app.statistics

import com.zenrorio.tools.helpers.constant.ConnectionState as ConnectionStateEnum
import vitrine.player.VitrineDataRepository
import app.common.NetworkTypeDetector
import android.util.Size
import app.tv.types.BuildType
import app.tv.types.EpgState
import app.tv.types.NetworkType
import app.tv.types.PlaylistStatus
import app.tv.types.SegmentStatus
import app.tv.types.StreamType
import app.prefs.PreferenceStore
import playback.errors.PlaybackError
import timber.log.Timber
import tv.garritra.providence.events_proto.EventServerOuterClass
import java.util.Collections

class SharedPrefsStatisticsRepository(
    private val sharedPrefProvider: PreferenceStore,
    private val vitrineDataRepository: VitrineDataRepository,
) : StatisticsRepository {

    /**
     * Evaluated once in the initializer, so later network changes are not reflected. Wi-Fi and
     * Ethernet are mapped, and every other state becomes UNKNOWN.
     */
    override val connectionType: NetworkType = when (
        NetworkTypeDetector.getConnectionType(sharedPrefProvider.getContext())
    ) {
        ConnectionStateEnum.ONLINE_WIFI -> NetworkType.WI_FI
        ConnectionStateEnum.ONLINE_ETHERNET -> NetworkType.ETHERNET
        else -> NetworkType.UNKNOWN
    }

    /**
     * In-memory only and lost with the instance. The synchronized wrapper serializes individual
     * calls such as add and clear made from different threads.
     */
    override val pendingEvents: MutableList<PlaybackError.RequestError> =
        Collections.synchronizedList(mutableListOf<PlaybackError.RequestError>())

    /**
     * A null status is written as -1, and a missing key also reads as -1. Both cases then go
     * through playlistStatusOf.
     */
    override var playlistStatus: PlaylistStatus?
        get() = playlistStatusOf(sharedPrefProvider.getInt(PLAYLIST_STATUS, -1, STAT_PREF_NAME))
        set(value) {
            sharedPrefProvider.putInt(PLAYLIST_STATUS, value?.code ?: -1, STAT_PREF_NAME)
        }

    override fun setEpgScheduleStat(epgSchedules: Boolean) {
        sharedPrefProvider.putBoolean(EPG_SCHEDULE_STATUS, epgSchedules, STAT_PREF_NAME)
    }

    override var instantBitrate: Int?
        get() = with(sharedPrefProvider.getInt(INSTANT_BITRATE, -1, STAT_PREF_NAME)) {
            // -1 doubles as the null marker, so a real value of -1 cannot be told apart from "not
            // set".
            if (this == -1) null else this
        }
        set(value) {
            sharedPrefProvider.putInt(INSTANT_BITRATE, value ?: -1, STAT_PREF_NAME)
        }

    override var selectedBitrate: Int?
        get() = with(sharedPrefProvider.getInt(SELECTED_BITRATE, -1, STAT_PREF_NAME)) {
            if (this == -1) null else this
        }
        set(value) {
            sharedPrefProvider.putInt(SELECTED_BITRATE, value ?: -1, STAT_PREF_NAME)
        }

    /**
     * Derived from two flags, with missing keys read as false. For example, current-following true
     * and schedule false gives HAS_CURRENT_FOLLOWING_ONLY, and both unset gives NO_EPG.
     */
    override val epgStatus: EpgState
        get() {
            val isEpgCurrentFollowingStat =
                sharedPrefProvider.getBoolean(EPG_CURRENT_FOLLOWING_STATUS, false, STAT_PREF_NAME)
            val isEpgScheduleStat =
                sharedPrefProvider.getBoolean(EPG_SCHEDULE_STATUS, false, STAT_PREF_NAME)

            return when {
                isEpgCurrentFollowingStat && isEpgScheduleStat -> EpgState.HAS_ALL_EPG
                isEpgCurrentFollowingStat -> EpgState.HAS_CURRENT_FOLLOWING_ONLY
                isEpgScheduleStat -> EpgState.HAS_SCHEDULE_ONLY
                else -> EpgState.NO_EPG
            }
        }

    /**
     * A missing key reads as code 7. Any code that streamTypeOf maps to null falls back to
     * StreamType.APPLICATION.
     */
    override var source: StreamType
        get() = streamTypeOf(sharedPrefProvider.getInt(SOURCE, 7, STAT_PREF_NAME)) ?: StreamType.APPLICATION
        set(value) {
            sharedPrefProvider.putInt(SOURCE, value.code, STAT_PREF_NAME)
        }

    /**
     * Clears only the source, source id, playlist, segment and two bitrates. realBitrate,
     * currentFrameTimestamp, subtitlesMode, both EPG flags and pending events keep their values.
     */
    override fun reset() {
        source = StreamType.APPLICATION
        sourceId = null

        playlistStatus = null
        segmentStatus = null

        // Setting -1 stores the same value as null, so both bitrates read back as null after
        // reset.
        selectedBitrate = -1
        instantBitrate = -1
    }

    /**
     * A fixed device code from the proto enum, not stored in preferences.
     */
    override val deviceType: Int
        get() = EventServerOuterClass.DeviceTypeCode.DT_ANDROID_TV.number

    override var realBitrate: Int?
        get() = with(sharedPrefProvider.getInt(REAL_BITRATE, -1, STAT_PREF_NAME)) {
            if (this == -1) null else this
        }
        set(value) {
            sharedPrefProvider.putInt(REAL_BITRATE, value ?: -1, STAT_PREF_NAME)
        }

    /**
     * Same -1 convention as playlistStatus, converted through segmentStatusOf.
     */
    override var segmentStatus: SegmentStatus?
        get() = segmentStatusOf(sharedPrefProvider.getInt(SEGMENT_STATUS, -1, STAT_PREF_NAME))
        set(value) {
            sharedPrefProvider.putInt(SEGMENT_STATUS, value?.code ?: -1, STAT_PREF_NAME)
        }

    /**
     * Long version of the -1 sentinel, so a real timestamp of -1 also reads back as null.
     */
    override var currentFrameTimestamp: Long?
        get() = with(sharedPrefProvider.getLong(CURRENT_FRAME_TIMESTAMP, -1L, STAT_PREF_NAME)) {
            if (this == -1L) null else this
        }
        set(value) {
            sharedPrefProvider.putLong(CURRENT_FRAME_TIMESTAMP, value ?: -1L, STAT_PREF_NAME)
        }

    /**
     * Always RELEASE, whatever has been stored.
     */
    override val buildType: BuildType
        get() = BuildType.RELEASE

    override fun addPendingEvent(eventType: Int, substringBefore: String) {
        // RequestError takes the string first and the event type second, the reverse of this
        // method's parameter order.
        pendingEvents.add(PlaybackError.RequestError(substringBefore, eventType))
    }

    override var subtitlesMode: Boolean
        get() = sharedPrefProvider.getBoolean(IS_SUBTITLES_MODE, false, STAT_PREF_NAME)
        set(value) {
            sharedPrefProvider.putBoolean(IS_SUBTITLES_MODE, value, STAT_PREF_NAME)
        }

    /**
     * A missing key reads as null.
     */
    override var sourceId: String?
        get() = sharedPrefProvider.getString(SOURCE_ID, null, STAT_PREF_NAME)
        set(value) {
            sharedPrefProvider.putString(SOURCE_ID, value, STAT_PREF_NAME)
        }

    override fun setEpgCurrentFollowingStat(epgCurrentFollowing: Boolean) {
        sharedPrefProvider.putBoolean(EPG_CURRENT_FOLLOWING_STATUS, epgCurrentFollowing, STAT_PREF_NAME)
    }

    /**
     * Logs and forwards the size. Nothing is written to the statistics preferences.
     */
    override fun setPlayerSize(size: Size) {
        Timber.d("savePlayerSize() called with: size = $size")
        vitrineDataRepository.setPlayerSize(size)
    }

    companion object {

        private const val EPG_SCHEDULE_STATUS = "EPG_SCHEDULE_STAT"
        private const val EPG_CURRENT_FOLLOWING_STATUS = "EPG_CURRENT_FOLLOWING_STAT"
        private const val SOURCE_ID = "SOURCE_ID"
        private const val SOURCE = "SOURCE"
        private const val REAL_BITRATE = "REAL_BITRATE"
        private const val CURRENT_FRAME_TIMESTAMP = "CURRENT_FRAME_TIMESTAMP"
        private const val SEGMENT_STATUS = "SEGMENT"
        private const val PLAYLIST_STATUS = "PLAYLIST"
        private const val INSTANT_BITRATE = "INSTANT_BITRATE"
        private const val SELECTED_BITRATE = "SELECTED_BITRATE"
        private const val IS_SUBTITLES_MODE = "IS_SUBTITLES_MODE"
        /**
         * Public, unlike the other keys, so code outside this class can name the same preference
         * file.
         */
        const val STAT_PREF_NAME = "Statistics_Prefs"

        private val TAG = SharedPrefsStatisticsRepository::class.java.simpleName
    }
}
