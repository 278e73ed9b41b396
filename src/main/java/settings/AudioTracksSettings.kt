/*
 * Holds the available audio tracks and the chosen one; by default there are none of either.
 */
package settings

import com.zenrorio.videoplayer.core.AudioTrack

data class AudioTracksSettings(
    val audioTracks: List<AudioTrack> = emptyList(),
    val selectedAudioTrack: AudioTrack? = null
)
