/*
 * Available audio tracks and the chosen one. By default there are no tracks and nothing is
 * selected.
 */
package com.zenrorio.phoenix.core.model.ui.player.streaming

import com.zenrorio.videoplayer.core.AudioTrack

data class AudioTracksSettings(
    val audioTracks: List<AudioTrack> = emptyList(),
    val selectedAudioTrack: AudioTrack? = null,
)
