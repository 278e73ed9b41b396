/*
 * Copies playback statistics reported by the VLC-based player into the app-wide statistic
 * repository, and logs each value under a fixed tag. Each callback overwrites one repository
 * field, so the repository keeps only the latest value for each statistic.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.util.logd
import com.zenrorio.videoplayer.VlcVideoPlayer
import org.videolan.libvlc.Media

class StatisticsListener : VlcVideoPlayer.StatisticsReceivedListener {

    override fun onSelectedBitrateReceived(bitrate: Int) {
        "selectedBitrate : $bitrate".logd("STATISTIC_CHECK")
        App.statisticRepository.selectedBitrate = bitrate
    }

    /**
     * Empty: request statistics are neither logged nor stored.
     */
    override fun onRequestStatisticsReceived(code: Int, stat: String?) {
    }

    override fun onRealBitrateReceived(bitrate: Int) {
        "realBitrate : $bitrate".logd("STATISTIC_CHECK")
        App.statisticRepository.realBitrate = bitrate
    }

    override fun onInstantBitrateReceived(bitrate: Int) {
        "instantBitrate : $bitrate".logd("STATISTIC_CHECK")
        App.statisticRepository.instantBitrate = bitrate
    }

    /**
     * Only the code's value is stored and the stat string is dropped. The segment callback below
     * does the same.
     */
    override fun onPlaylistStatisticsReceived(code: Media.PlaylistStatisticsCode, stat: String?) {
        "playlist : ${code.value}".logd("STATISTIC_CHECK")
        App.statisticRepository.playlist = code.value
    }

    override fun onSegmentStatisticsReceived(code: Media.SegmentStatisticsCode, stat: String?) {
        "segment : ${code.value}".logd("STATISTIC_CHECK")
        App.statisticRepository.segment = code.value

    }

}
