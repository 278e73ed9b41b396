/*
 * Base view model for player screens that turns player callbacks and user choices into LiveData
 * for the UI. Audio and subtitle updates are copied into long-lived mutable lists. A subclass hook
 * runs only when a list's contents change, while the selected track is recorded on every update.
 * User actions such as track selection, closing a track menu or choosing a ratio are published
 * with postValue, so they can be called from any thread. The statistics listener forwards bitrate,
 * playlist and segment figures to StatisticRepository and passes playback state to a subclass
 * hook. Subclasses supply their own statistics listener, progress handling and ad handling.
 */
package com.zenrorio.feature.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.R
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.toGrpcPlaylistStateEnum
import com.zenrorio.feature.statistic.toGrpcSegmentStateEnum
import com.zenrorio.phoenix.core.model.ui.player.streaming.AudioTracksSettings
import com.zenrorio.phoenix.core.model.ui.player.streaming.SubtitleSettings
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.common.PlaybackState
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.core.VideoPlayer

abstract class PlayerViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val videoPlayerFactory: VideoPlayerFactory,
    private val statisticRepository: StatisticRepository,
    private val logger: Logger
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    companion object {
        const val TAG = "PlayerViewModel"
    }

    /**
     * Overwritten on each onAudioTracksStateChanged call, even when the track list is unchanged,
     * and becomes null if the settings report no selection.
     */
    var selectedAudioTrack: AudioTrack? = null
    var selectedSubtitleTrack: SubtitleTrack? = null

    /**
     * Starts as UNDEFINED and is updated only through onPlayerStatusChanged, using postValue.
     */
    protected val _videoStatus = MutableLiveData(VideoPlayerStatus.UNDEFINED)
    /**
     * The same list instance is refilled in place, so the list handed to
     * onAvailableSubtitlesReceived changes whenever a later update brings different tracks.
     */
    var availableSubtitleTracks: MutableList<SubtitleTrack> = arrayListOf()
    var availableAudioTracks: MutableList<AudioTrack> = arrayListOf()

    private val audioTracksSelectedMutable = SingleLiveEvent<AudioTrack>()
    private val subtitlesSelectedMutable = SingleLiveEvent<SubtitleTrack>()
    private val subtitlesClosedMutable = SingleLiveEvent<Unit>()
    private val audioTracksClosedMutable: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    private val ratioChangedMutable: MutableLiveData<VideoRatio> = SingleLiveEvent<VideoRatio>()

    val subtitlesSelected: LiveData<SubtitleTrack> = subtitlesSelectedMutable
    val audioTracksSelected: LiveData<AudioTrack> = audioTracksSelectedMutable
    val subtitlesClosed: LiveData<Unit> = subtitlesClosedMutable
    val audioTracksClosed: LiveData<Boolean> = audioTracksClosedMutable
    val ratioChanged: LiveData<VideoRatio> = ratioChangedMutable

    abstract val statisticsListener: VideoPlayer.StatisticsListener
    abstract fun updateProgress(progressInSeconds: Long)
    abstract fun onAdsMarkersReceived(markers: List<Long>)
    abstract fun onAdsReceived(adNext: AdNext)


    /**
     * No-op by default, so only subclasses that need the duration override it.
     */
    open fun setContentDuration(duration: Long) {}

    fun onAudioTracksClosed() {
        audioTracksClosedMutable.postValue(true)
    }

    /**
     * A null track is posted as-is, so observers must handle null.
     */
    fun onAudioTracksSelected(track: AudioTrack?) {
        audioTracksSelectedMutable.postValue(track)
    }

    fun onAudioTracksStateChanged(audioTracksSettings: AudioTracksSettings) {
        // List equality compares elements pairwise in order. For example, an update with the same
        // two tracks in the same order skips the refill and the hook, but the same tracks in
        // swapped order trigger both.
        if (availableAudioTracks != audioTracksSettings.audioTracks) {
            availableAudioTracks.clear()
            availableAudioTracks.addAll(audioTracksSettings.audioTracks)
            logger.d(TAG, "onAudioTracksStateChanged : availableAudioTracks = $availableAudioTracks")
            onAvailableAudioTracksReceived(availableAudioTracks)
        }
        // Runs outside the change check, so a new selection is recorded even when the track list
        // is identical.
        selectedAudioTrack = audioTracksSettings.selectedAudioTrack
    }

    /**
     * Receives the view model's own availableAudioTracks list, not the list from the settings.
     */
    protected open fun onAvailableAudioTracksReceived(audioTracks: List<AudioTrack>) {
    }

    protected open fun onAvailableSubtitlesReceived(subtitleTracks: List<SubtitleTrack>) {
    }

    /**
     * Invoked from playerStatisticListener whenever the player reports a new playback state.
     */
    protected open fun dispatchPlaybackStateChanged(value: PlaybackState) {}

    fun onPlayerStatusChanged(status: VideoPlayerStatus) {
        _videoStatus.postValue(status)
    }

    fun onSubtitlesClosed() {
        subtitlesClosedMutable.postValue(Unit)
    }

    fun onSubtitlesSelected(track: SubtitleTrack?) {
        subtitlesSelectedMutable.postValue(track)
    }

    fun onSubtitlesStateChanged(subtitleSettings: SubtitleSettings) {
        // Same in-order equality rule as for audio tracks, so the hook fires only when the
        // subtitle list actually differs.
        if (availableSubtitleTracks != subtitleSettings.subtitles) {
            availableSubtitleTracks.clear()
            availableSubtitleTracks.addAll(subtitleSettings.subtitles)
            logger.d(TAG, "onSubtitlesStateChanged: availableSubtitleTracks = $availableSubtitleTracks")
            onAvailableSubtitlesReceived(availableSubtitleTracks)
        }
        selectedSubtitleTrack = subtitleSettings.selectedSubtitle
    }

    /**
     * Maps a ratio menu item id to a VideoRatio; for example, onairtv_ratio_sq posts SURFACE_4_3.
     * Any other id posts nothing.
     */
    fun ratioSelected(id: Int) {
        when (id) {
            R.id.onairtv_ratio_auto -> ratioChangedMutable.postValue(VideoRatio.SURFACE_BEST_FIT)
            R.id.onairtv_ratio_fill_screen -> ratioChangedMutable.postValue(VideoRatio.SURFACE_FIT_SCREEN)
            R.id.onairtv_ratio_sq -> ratioChangedMutable.postValue(VideoRatio.SURFACE_4_3)
            R.id.onairtv_ratio_wide -> ratioChangedMutable.postValue(VideoRatio.SURFACE_16_9)
        }
    }

    // A new listener instance is created on every access
    protected val playerStatisticListener: VideoPlayer.StatisticsListener
        get() = object : VideoPlayer.StatisticsListener {
            override fun onInstantBitrateReceived(bitrate: Int) {
                logger.d(TAG, "onInstantBitrateReceived arguments: [$bitrate]")
                // Each callback overwrites the previous value in the repository, so only the
                // latest bitrate is kept.
                statisticRepository.instantBitrate = bitrate
            }

            override fun onPlaybackStateChanged(value: PlaybackState) {
                logger.d(TAG, "onPlaybackStateChanged() called with: value = $value")
                dispatchPlaybackStateChanged(value)
            }

            override fun onPlaylistStatisticsReceived(stat: PlaylistStatisticsCode) {
                logger.d(TAG, "onPlaylistStatisticsReceived arguments: [$stat]")
                // The player's playlist code is converted to the gRPC enum before it is stored.
                statisticRepository.playlist = stat.toGrpcPlaylistStateEnum()
            }

            override fun onRealBitrateReceived(bitrate: Int) {
                logger.d(TAG, "onRealBitrateReceived arguments: [$bitrate]")
                statisticRepository.realBitrate = bitrate
            }

            // The request code and URL are only logged and are not stored in the repository.
            override fun onRequestStatisticsReceived(code: Int, url: String) {
                logger.d(TAG, "onRequestStatisticsReceived arguments: [$code, $url]")
            }

            override fun onSegmentStatisticsReceived(stat: SegmentStatisticsCode) {
                logger.d(TAG, "onSegmentStatisticsReceived arguments: [$stat]")
                // Converted with toGrpcSegmentStateEnum, and the value replaces any earlier
                // segment state.
                statisticRepository.segment = stat.toGrpcSegmentStateEnum()
            }

            override fun onSelectedBitrateReceived(bitrate: Int) {
                logger.d(TAG, "onSelectedBitrateReceived arguments: [$bitrate]")
                // Kept separately from the instant and real bitrates, so all three figures can be
                // stored side by side.
                statisticRepository.selectedBitrate = bitrate
            }
        }
}
