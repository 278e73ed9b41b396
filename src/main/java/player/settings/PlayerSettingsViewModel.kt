/*
 * Backs a player settings panel. It stores the audio and subtitle track lists passed to the
 * on*StateChanged calls and turns them into ControlData rows of display labels with a selected
 * position. Row clicks are turned back into tracks, qualities or ratios and emitted on
 * SingleLiveEvent streams. setup publishes a panel's title and two lists and records the
 * PanelMode, which gates quality text updates. The audio and subtitle builders read the stored
 * state, so the state-change calls must come first for their rows to be current. The ratio rows
 * map between labels and VideoRatio by comparing resource strings.
 */
package player.settings

import com.zenrorio.R
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.common.android.ResourceHelper
import com.zenrorio.feature.streaming.base.PlayerManager.VideoParamsHolder as PlayerParams
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.LanguageTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.common.VideoRatio
import player.ControlData
import player.ControlData.AudioControlData
import player.ControlData.QualityControlData
import player.ControlData.RatioControlData
import player.ControlData.SubtitlesControlData
import settings.AudioTracksSettings
import settings.SubtitleSettings
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.Locale

class PlayerSettingsViewModel(
    private val resourcesProvider: ResourceHelper,
) : ViewModel() {

    companion object {
        private val TAG = PlayerSettingsViewModel::class.java.simpleName
    }

    enum class PanelMode {
        TRACKS, CONTROL,
    }

    /**
     * Null until setup runs, so onQualityStateChanged ignores every update before then.
     */
    private var mode: PanelMode? = null

    /**
     * In the subtitle row, position 0 is the "off" label, so track i appears at position i + 1.
     */
    private val availableSubtitleTracks = mutableListOf<SubtitleTrack>()

    private var selectedAudioTrack: AudioTrack? = null

    private val availableAudioTracks = mutableListOf<AudioTrack>()

    /**
     * Replaced only when buildQualityData receives a non-null list. After distinctQualities, it
     * holds one entry per height, ordered by descending bitrate.
     */
    private var availableQualities: List<StreamQuality> = mutableListOf()

    private var selectedSubtitleTrack: SubtitleTrack? = null

    /**
     * Set only by onQualityStateChanged, and only while the panel is in CONTROL mode.
     */
    private val _controlText = SingleLiveEvent<String>()

    private val _emptyState = SingleLiveEvent<Boolean>()

    private val _title = SingleLiveEvent<String>()

    private val _dismiss = SingleLiveEvent<Unit>()

    private val _subtitleTrack = SingleLiveEvent<SubtitleTrack?>()

    private val _audioTrack = SingleLiveEvent<AudioTrack?>()

    private val _qualityTrack = SingleLiveEvent<StreamQuality?>()

    private val _surfaceMode = SingleLiveEvent<VideoRatio>()

    private val _firstList = SingleLiveEvent<ControlData>()

    private val _secondList = SingleLiveEvent<ControlData>()

    val emptyState: LiveData<Boolean> = _emptyState

    val controlText: LiveData<String> = _controlText

    val title: LiveData<String> = _title

    val firstList: LiveData<ControlData> = _firstList

    val secondList: LiveData<ControlData> = _secondList

    val dismiss: LiveData<Unit> = _dismiss

    val subtitleTrack: LiveData<SubtitleTrack?> = _subtitleTrack

    val audioTrack: LiveData<AudioTrack?> = _audioTrack

    val qualityTrack: LiveData<StreamQuality?> = _qualityTrack

    val surfaceMode: LiveData<VideoRatio> = _surfaceMode

    /**
     * Label order fixes the row positions: best fit 0, 16:9 1, 4:3 2, fit screen 3.
     * buildSurfaceData and selectSurfaceMode both depend on it.
     */
    private fun getSurfaceTypeListData(): List<String?> {
        return listOf(
            resourcesProvider.getStringValue(R.string.best_fit),
            resourcesProvider.getStringValue(R.string.ratio_16_9),
            resourcesProvider.getStringValue(R.string.ratio_4_3),
            resourcesProvider.getStringValue(R.string.ratio_fit_screen)
        )
    }

    private fun getAudioTracksListData(): List<String?> {
        return availableAudioTracks.map { getPrintableName(it) }
    }

    /**
     * "Off" is prepended only when at least one track exists, so no subtitles gives an empty row
     * and can make the panel's empty state true.
     */
    private fun getSubtitleTrackListData(): List<String?> {
        val data = availableSubtitleTracks.map { getPrintableName(it) }.toMutableList()
        if (data.isNotEmpty()) {
            data.add(0, resourcesProvider.getStringValue(R.string.off))
        }
        return data
    }

    /**
     * Returns -1 when nothing is selected or when the selected track is not in the current list.
     */
    private fun selectedAudioTrackIndex(): Int {
        return availableAudioTracks.indexOf(selectedAudioTrack)
    }

    private fun selectedSubtitleTrackIndex(): Int {
        // A null selection and a track missing from the list (indexOf -1, plus 1) both land on
        // position 0, the "off" row.
        return selectedSubtitleTrack?.let { availableSubtitleTracks.indexOf(it) + 1 } ?: 0
    }

    fun buildAudioData(): AudioControlData {
        return AudioControlData(
            subtitle = resourcesProvider.getStringValue(R.string.audio_tracks),
            selectedPosition = selectedAudioTrackIndex(),
            availableSettings = getAudioTracksListData()
        )
    }

    fun buildQualityData(
        qualities: List<StreamQuality>?,
        selected: StreamQuality?,
        isQualitySelectable: Boolean
    ): QualityControlData {
        // A null list keeps the qualities from the previous call.
        qualities?.let {
            this.availableQualities = distinctQualities(it).toMutableList()
        }
        val data = availableQualities.map { getQualityResolutionString(it) }.toMutableList()
        // The automatic label takes position 0, shifting each quality down by one.
        data.add(0, getQualityAutomatic(selected, isQualitySelectable))
        // Matches the selected quality by its resolution label. Example: heights 1080 and 720 with
        // 720 selected give labels [auto, 1080 label, 720 label], so the index is 2. A null
        // selection gives "", which is not found.
        var selectedIndex = data.indexOf(getQualityResolutionString(selected))
        // When quality is selectable, the automatic row is always reported as chosen, whatever the
        // match.
        if (selectedIndex == -1 || isQualitySelectable) {
            selectedIndex = 0
        }
        return QualityControlData(
            subtitle = resourcesProvider.getStringValue(R.string.video_quality),
            selectedPosition = selectedIndex,
            availableSettings = data
        )
    }

    fun buildSurfaceData(playerParams: PlayerParams): RatioControlData {
        // Any ratio outside these four maps to null, which indexOf turns into -1 (no row
        // selected).
        val mode = when (playerParams.currentRatio) {
            VideoRatio.SURFACE_4_3 -> resourcesProvider.getStringValue(R.string.ratio_4_3)
            VideoRatio.SURFACE_16_9 -> resourcesProvider.getStringValue(R.string.ratio_16_9)
            VideoRatio.SURFACE_FIT_SCREEN -> resourcesProvider.getStringValue(R.string.ratio_fit_screen)
            VideoRatio.SURFACE_BEST_FIT -> resourcesProvider.getStringValue(R.string.best_fit)
            else -> null
        }

        return RatioControlData(
            subtitle = resourcesProvider.getStringValue(R.string.aspect_ratio),
            selectedPosition = getSurfaceTypeListData().indexOf(mode),
            availableSettings = getSurfaceTypeListData()
        )
    }

    fun buildSubtitleData(): SubtitlesControlData {
        return SubtitlesControlData(
            subtitle = resourcesProvider.getStringValue(R.string.subtitles),
            selectedPosition = selectedSubtitleTrackIndex(),
            availableSettings = getSubtitleTrackListData()
        )
    }

    /**
     * -1 emits null. Any other index outside the list throws.
     */
    fun selectAudioTrack(selectedIndex: Int) {
        if (selectedIndex == -1) {
            _audioTrack.value = null
        } else {
            _audioTrack.value = availableAudioTracks[selectedIndex]
        }
    }

    fun selectQualityTrack(selectedIndex: Int) {
        if (selectedIndex == -1) {
            _qualityTrack.value = null
        } else {
            _qualityTrack.value = availableQualities[selectedIndex]
        }
    }

    fun selectSurfaceMode(selectedIndex: Int) {
        // Converts the row back by comparing its label with each resource string, so it depends
        // only on the labels, not on enum order. An index outside 0..3 throws before any
        // comparison.
        val selected: VideoRatio =
            when (getSurfaceTypeListData()[selectedIndex]) {
                resourcesProvider.getStringValue(R.string.best_fit) -> VideoRatio.SURFACE_BEST_FIT
                resourcesProvider.getStringValue(R.string.ratio_16_9) -> VideoRatio.SURFACE_16_9
                resourcesProvider.getStringValue(R.string.ratio_4_3) -> VideoRatio.SURFACE_4_3
                resourcesProvider.getStringValue(R.string.ratio_fit_screen) -> VideoRatio.SURFACE_FIT_SCREEN
                else -> VideoRatio.SURFACE_BEST_FIT
            }
        _surfaceMode.value = selected
    }

    fun selectSubtitleTrack(selectedIndex: Int) {
        if (selectedIndex == -1) {
            _subtitleTrack.value = null
        } else {
            _subtitleTrack.value = availableSubtitleTracks[selectedIndex]
        }
    }

    fun onAudioTracksStateChanged(audioTracksSettings: AudioTracksSettings) {
        // The list is rebuilt only when its contents differ, but the selection is updated on every
        // call.
        if (availableAudioTracks != audioTracksSettings.audioTracks) {
            availableAudioTracks.clear()
            availableAudioTracks.addAll(audioTracksSettings.audioTracks)
            Log.d(TAG, "onAudioTracksStateChanged : availableAudioTracks = $availableAudioTracks")
        }

        selectedAudioTrack = audioTracksSettings.selectedAudioTrack
    }

    /**
     * Example: selectable at 720 height shows "automatic (720<suffix>)". When not selectable, only
     * the automatic label is shown.
     */
    fun onQualityStateChanged(isQualitySelectable: Boolean, quality: StreamQuality) {
        if (mode == PanelMode.CONTROL) {
            _controlText.value = getQualityAutomatic(quality, isQualitySelectable)
        }
    }

    fun onSubtitlesStateChanged(subtitleSettings: SubtitleSettings) {
        // The list is refreshed only on a change in contents, while the selected subtitle is
        // always overwritten.
        if (availableSubtitleTracks != subtitleSettings.subtitles) {
            availableSubtitleTracks.clear()
            availableSubtitleTracks.addAll(subtitleSettings.subtitles)
            Log.d(
                TAG,
                "onSubtitlesStateChanged: availableSubtitleTracks = $availableSubtitleTracks"
            )
        }

        selectedSubtitleTrack = subtitleSettings.selectedSubtitle
    }

    private fun distinctQualities(qualities: List<StreamQuality>): List<StreamQuality> {
        // Sorting first means the highest-bitrate entry for each height is kept.
        val sortedQualities = qualities.sortedWith(QualityComparator())
        val uniqueQualities = HashSet<Int?>()
        return sortedQualities.filter { quality ->
            val key = quality.resolution?.height
            // HashSet.add returns false for a height already seen, which drops that entry. For
            // example, 5000@1080, 3000@1080 and 2000@720 keep 5000@1080 and 2000@720. Every null
            // height shares one key, so only the first one survives.
            uniqueQualities.add(key)
        }.toList()
    }

    fun dismiss() {
        _dismiss.value = Unit
    }

    fun setup(mode: PanelMode, title: String, firstListData: ControlData, secondListData: ControlData) {
        this.mode = mode
        _title.value = title
        _firstList.value = firstListData
        _secondList.value = secondListData
        // Empty state is true only when both rows have no entries.
        _emptyState.value =
            firstListData.availableSettings.isEmpty() && secondListData.availableSettings.isEmpty()
    }

    private fun getQualityAutomatic(quality: StreamQuality?, isQualitySelectable: Boolean): String {
        val automatic = resourcesProvider.getStringValue(R.string.automatic)
        val resolution = getQualityResolutionString(quality)

        // Without a resolution, the parentheses are omitted even when quality is selectable.
        if (isQualitySelectable && resolution.isNotEmpty()) {
            return "${automatic} (${resolution})"
        } else {
            return automatic
        }
    }

    private fun getPixelSuffix(): String {
        return resourcesProvider.getStringValue(R.string.lenPx)
    }

    private fun getQualityResolutionString(quality: StreamQuality?): String {
        // Produces the height followed by the resource suffix. A null quality or resolution gives
        // "", which callers treat as no match or no resolution.
        return quality?.resolution?.let { resolution -> "${resolution.height}${getPixelSuffix()}" }
            ?: ""
    }

    private fun getPrintableName(languageTrack: LanguageTrack): String? {
        // Prefers the track name, then the display language of its language tag. It returns null
        // when both are missing.
        return languageTrack.name ?: languageTrack.language?.let {
            Locale.forLanguageTag(it).displayLanguage
        }
    }

    // Orders qualities by descending bitrate
    private class QualityComparator : Comparator<StreamQuality> {
        /**
         * The arguments are swapped to sort in descending order. For example, 5000 against 3000
         * yields a negative value, so 5000 sorts first.
         */
        override fun compare(obj1: StreamQuality, obj2: StreamQuality): Int {
            return compareValues(obj2.bitrate, obj1.bitrate)
        }
    }

}
