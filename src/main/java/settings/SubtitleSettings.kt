/*
 * Holds the available subtitle tracks and the chosen one; by default there are none of either.
 */
package settings

import com.zenrorio.videoplayer.core.SubtitleTrack

data class SubtitleSettings(
    val subtitles: List<SubtitleTrack> = emptyList(),
    val selectedSubtitle: SubtitleTrack? = null
)
