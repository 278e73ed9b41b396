package playback

import ads.model.AdSource
import ads.model.MidrollsInfo

/**
 * What the media3 player is asked to play: the stream URL, its pre-rolls ([tracks]) and mid-rolls
 * ([subtitles]), the start and end positions and the content's id. The
 * property names are the ones the player reads.
 */
data class PlaybackConfig(
    val url: String,
    val tracks: List<AdSource>,
    val streamId: String?,
    val subtitles: MidrollsInfo?,
    val startPosition: Long?,
    val endPosition: Long?,
    val contentId: String?,
    val title: String?,
)
