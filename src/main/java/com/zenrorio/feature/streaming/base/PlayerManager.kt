/*
 * Contract for controlling playback: lifecycle hooks, play, pause, rewind and stop, ad handling,
 * mute, and quality, audio and subtitle selection. Methods named on… report what the underlying
 * player changed, while set, select and reset methods apply a choice. The nested View receives
 * status, error, loading, background and ad updates. VideoParamsHolder keeps the current ratio,
 * quality and track settings and is exposed through playerParams.
 */
package com.zenrorio.feature.streaming.base

import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.streaming.error.ErrorMessage
import com.zenrorio.phoenix.core.model.ui.player.streaming.AudioTracksSettings
import com.zenrorio.phoenix.core.model.ui.player.streaming.SubtitleSettings
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack

interface PlayerManager {

    fun getLastError(): Throwable?
    fun onPause()
    fun onResume()
    fun onStop()
    fun onDestroy()
    fun restartPlaying()
    fun pause()
    fun resumePlaying()
    fun isPlaying(): Boolean
    /**
     * Takes a progress value, unlike the state machine's enterRewindMode, which takes none.
     */
    fun enterRewindMode(progress: Long)
    fun isAd(): Boolean
    fun isPause(): Boolean
    fun clickAd()
    fun skipAd()
    fun release()
    fun rewind(progress: Long)
    fun isError(): Boolean
    fun stop()
    val playerParams: VideoParamsHolder

    /**
     * Auto selection has its own call because setVideoQuality needs a concrete non-null
     * StreamQuality.
     */
    fun setVideoQualityAuto()
    fun setVideoQuality(selection: StreamQuality)

    fun onQualityChanged(quality: StreamQuality)
    fun updateQualityList(qualities: List<StreamQuality>)

    fun isMute(): Boolean
    fun setMute(isMute: Boolean)

    fun onAudioTracksUpdated(audioTracks: List<AudioTrack>)
    fun onCurrentAudioTrackChanged(audioTrack: AudioTrack?)


    fun onSubtitleTracksUpdated(subtitleTracks: List<SubtitleTrack>)
    fun onCurrentSubtitleTrackChanged(subtitleTrack: SubtitleTrack?)

    /**
     * Both selectors accept null, and each has a separate reset call.
     */
    fun selectAudioTrack(newAudioTrack: AudioTrack?)
    fun resetSelectedAudioTrack()
    fun selectSubtitleTrack(newSubtitleTrack: SubtitleTrack?)
    fun resetSelectedSubtitleTrack()
    fun updateProgress(progressInSeconds: Long)

    /**
     * Callback target for presentation changes; every method returns Unit, so results flow only
     * from the manager to the View.
     */
    interface View {

        fun onStartStreaming()
        fun onRestartStreaming()
        fun onVideoStatusChanged(status: VideoPlayerStatus)
        fun onAudioTracksStateChanged()
        fun onSubtitleStateChanged()
        fun setPlayerBackground(url: String)
        fun resetPlayerBackground()
        fun showError(msg: ErrorMessage)
        fun hideError()
        fun showLoading()
        fun hideLoading()
        fun hideBackground()
        fun onIsPlayingAdChanged(isPlayingAd: Boolean)
        fun onAdsMarkersReceived(markers: List<Long>)
        fun onAdsReceived(adNext: AdNext)
        fun allowedAgeRatingProgramStarted()
    }

    /**
     * currentRatio is read-only, while the other fields are var and can be overwritten by any
     * holder of the reference. The quality fields are nullable but the track settings are not, so
     * readers must handle missing quality data.
     */
    interface VideoParamsHolder {
        val currentRatio: VideoRatio
        var selectedQuality: StreamQuality?
        var streamQualities: List<StreamQuality>?
        var audioTracksSettings: AudioTracksSettings
        var subtitleSettings: SubtitleSettings
    }
}
