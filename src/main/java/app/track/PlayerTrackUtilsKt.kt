/*
 * Converts Media3 player data into the core player models. Track lists start from the Tracks
 * groups of one type, expand each group into (group, index) pairs, drop trick-play formats and
 * turn each remaining format into a StreamQuality, SubtitleTrack or AudioTrack. Only quality lists
 * are then sorted. Other helpers map player state integers to PlaybackState, switch video on or
 * off in a DefaultTrackSelector, expose the current timeline window as a value and as a Flow, and
 * classify a stream as live, start-over or catch-up/VOD from the HLS playlist or the window. None
 * of the helpers keep state between calls.
 */
package app.track

import android.net.Uri
import android.util.Size
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.core.Track
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import com.zenrorio.videoplayer.common.PlaybackState
import kotlin.reflect.KClass

/**
 * rendererIndex is compared with each group's type, so callers pass a C.TRACK_TYPE_* value, and
 * groups of any other type are dropped.
 */
internal fun Tracks.getTracks(rendererIndex: Int, trackClass: KClass<out Track>): List<ExoTrack> {
    val groups = this.groups.asSequence()
        .filter { it.type == rendererIndex }
        .map { it.mediaTrackGroup }
    return groups.collectTracks(trackClass = trackClass)
}

internal fun Sequence<TrackGroup>.collectTracks(trackClass: KClass<out Track>): List<ExoTrack> {
    val tracks = this
        .flatMap { trackGroup -> (0 until trackGroup.length).map { trackIndex -> trackGroup to trackIndex } }
        // Trick-play tracks are skipped
        .filter { (trackGroup, trackIndex) ->
            (trackGroup.getFormat(trackIndex).roleFlags and C.ROLE_FLAG_TRICK_PLAY) == 0
        }
        .map { (trackGroup, trackIndex) ->
            ExoTrack(trackGroup, trackIndex, track = trackGroup.createTrack(trackIndex, trackClass = trackClass))
        }
        .toList()
    // The casts hold because createTrack built every entry with the same trackClass, and qualities
    // are ordered by StreamQuality's own comparison.
    return when (trackClass) {
        StreamQuality::class -> tracks.sortedWith { t0, t1 -> compareValues(t0.track as StreamQuality, t1.track as StreamQuality) }
        else -> tracks
    }
}

private fun TrackGroup.createTrack(trackIndex: Int, trackClass: KClass<out Track>): Track {
    val format = getFormat(trackIndex)
    // For group id "1:main", track 2 and format id "v3" this gives "Id(trackGroup=1:main,
    // track=2:v3)". Without a format id the ":v3" part is left out.
    val trackId = buildString {
        append("Id(trackGroup=")
        append(this@createTrack.id)
        append(", track=")
        append(trackIndex)
        format.id?.let {
            append(':')
            append(it)
        }
        append(')')
    }

    // Empty language or label strings become null, so a blank value and a missing value read the
    // same.
    val language: String? = format.language?.let { if (it.isEmpty()) null else it }
    val name: String? = format.label?.let { if (it.isEmpty()) null else it }

    // Any class other than these three throws IllegalArgumentException, which makes getTracks and
    // collectTracks fail for unsupported classes.
    return when (trackClass) {
        StreamQuality::class -> StreamQuality(id = trackId, format.bitrate, resolution = format.resolution)
        SubtitleTrack::class -> SubtitleTrack(id = trackId, language, name)
        AudioTrack::class -> AudioTrack(id = trackId, language, name)
        else -> throw IllegalArgumentException("Unknown class $trackClass")
    }
}

/**
 * Null unless both width and height are known.
 */
internal val Format.resolution: Size?
    get() {
        if (width == Format.NO_VALUE) return null
        if (height == Format.NO_VALUE) return null
        return Size(width, height)
    }

/**
 * Any value outside the four player states throws IllegalStateException through error().
 */
internal fun Int.toPlaybackState(): PlaybackState = when (this) {
    Player.STATE_IDLE -> PlaybackState.IDLE
    Player.STATE_BUFFERING -> PlaybackState.BUFFERING
    Player.STATE_READY -> PlaybackState.READY
    Player.STATE_ENDED -> PlaybackState.ENDED
    else -> error("Unsupported state detected! Value $this isn't correct!")
}

internal fun DefaultTrackSelector.disableVideo() {
    // Rebuilding from the current parameters keeps every other selector setting, so only the
    // video-disabled flag changes. enableVideo below does the reverse.
    setParameters(
        parameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, true).build(),
    )
}

internal fun DefaultTrackSelector.enableVideo() {
    setParameters(
        parameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false).build(),
    )
}

/**
 * A fresh Window is filled for the current item index. An empty timeline yields null.
 */
internal val ExoPlayer.currentWindow: Timeline.Window? get() {
    val currentTimeline = this.currentTimeline
    if (currentTimeline.isEmpty) return null
    return currentTimeline.getWindow(this.currentMediaItemIndex, Timeline.Window())
}

/**
 * Returns the first renderer index whose type matches trackType, or null when no renderer has that
 * type.
 */
internal fun findGroupIndex(info: MappingTrackSelector.MappedTrackInfo, trackType: Int): Int? =
    (0 until info.rendererCount).find { info.getRendererType(it) == trackType }

internal fun ExoPlayer.timelineFlow(): Flow<Timeline.Window> =
    callbackFlow {
        // Empty timelines emit nothing. send suspends, so each window is sent from a coroutine
        // launched in the producer scope, because the listener callbacks cannot suspend.
        val emitWindow: (Timeline) -> Unit = { timeline ->
            timeline.takeUnless { it.isEmpty }
                ?.getWindow(this@timelineFlow.currentMediaItemIndex, Timeline.Window())
                ?.let { window -> launch { send(window) } }
        }
        // The current window is emitted at once, so collectors do not have to wait for the first
        // change.
        emitWindow(this@timelineFlow.currentTimeline)
        val listener = object : Player.Listener {
            // A move to another item changes the current item index even when the timeline stays
            // the same, so the window is read again here.
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                emitWindow(this@timelineFlow.currentTimeline)
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                emitWindow(timeline)
            }
        }
        addListener(listener)
        // The listener stays registered until the flow is cancelled or closed.
        awaitClose { removeListener(listener) }
    }

/**
 * A playlist type from the HLS manifest takes priority. Otherwise the window's live flag decides,
 * and the result is null when there is no window or only a placeholder.
 */
internal fun ExoPlayer.getStreamType(window: Timeline.Window? = currentWindow): PlaybackMode? {
    val streamType = (this.currentManifest as? HlsManifest)?.streamType
    if (streamType != null) return streamType
    // Placeholder windows carry no reliable live information
    return window?.takeUnless { it.isPlaceholder }?.let {
        if (it.isLive()) {
            PlaybackMode.Live
        } else {
            PlaybackMode.CatchUpOrVOD
        }
    }
}

internal val HlsManifest.streamType: PlaybackMode
    get() {
        val mediaPlaylist = this.mediaPlaylist
        return when {
            // The end tag or VOD type is checked first, so an EVENT playlist that carries an end
            // tag is classed as CatchUpOrVOD. A playlist with no type and no end tag falls through
            // to Live.
            mediaPlaylist.hasEndTag || mediaPlaylist.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_VOD -> {
                PlaybackMode.CatchUpOrVOD
            }

            mediaPlaylist.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_EVENT -> {
                PlaybackMode.StartOver
            }

            else -> {
                PlaybackMode.Live
            }
        }
    }

internal fun TrackGroup.describe(): String = "TrackGroup(id=$id, length=$length)"

/**
 * Both sequences are lazy and read formats or groups by index only while they are iterated.
 */
internal fun TrackGroup.formats(): Sequence<Format> = (0 until length).asSequence().map { getFormat(it) }

internal fun TrackGroupArray.trackGroupSequence(): Sequence<TrackGroup> = (0 until length).asSequence().map { get(it) }

// Appends "key=value" to the already encoded query as is, without encoding it
internal fun Uri.Builder.appendQueryParam(key: String, value: String): Uri.Builder {
    // The URI is built and parsed again to read its encoded query, and a null query counts as
    // empty. With "a=1", adding b and 2 gives "a=1&b=2", and an empty query gives "b=2".
    val query = Uri.parse(build().toString()).encodedQuery ?: ""
    val separator = if (query.isNotEmpty()) "&" else ""
    return this.encodedQuery(query + separator + key + "=" + value)
}
