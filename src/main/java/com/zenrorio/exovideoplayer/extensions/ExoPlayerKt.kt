/*
 * Turns ExoPlayer's track groups, player states and ad states into the app's own types, and
 * appends raw query parameters to URIs. Track groups are read by index as lazy sequences.
 * Tracks.toExoTracks keeps the groups of one type and passes their media groups to the sequence
 * version. That version drops trick-play formats, builds one app Track per remaining format
 * through createTrack, and sorts the list only when stream qualities are asked for.
 */
@file:JvmName("ExoPlayerKt")

package com.zenrorio.exovideoplayer.extensions

import android.net.Uri
import android.util.Size
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.zenrorio.videoplayer.common.PlaybackState
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.core.Track
import kotlin.reflect.KClass

/**
 * Lazy, so groups are fetched only as far as the consumer iterates.
 */
fun TrackGroupArray.asSequence(): Sequence<TrackGroup> = (0 until length).asSequence().map { get(it) }

fun TrackGroup.asSequence(): Sequence<Format> = (0 until length).asSequence().map { getFormat(it) }

fun TrackGroup.pretty(): String =
    "TrackGroup(id=$id, type=$type, formats=${asSequence().joinToString { Format.toLogString(it) }})"

/** The first renderer that handles this track type, or null when none does. */
fun MappingTrackSelector.MappedTrackInfo.getRendererIndexOrNull(trackType: Int): Int? =
    (0 until rendererCount).firstOrNull { getRendererType(it) == trackType }

fun <T : Track> Tracks.toExoTracks(trackType: Int, trackClass: KClass<T>): List<ExoTrack<T>> =
    groups.asSequence().filter { it.type == trackType }.map { it.mediaTrackGroup }.toExoTracks(trackClass)

/** Trick-play tracks are skipped; qualities come out in StreamQuality's order, other tracks in manifest order. */
fun <T : Track> Sequence<TrackGroup>.toExoTracks(trackClass: KClass<T>): List<ExoTrack<T>> {
    // Pairs each group with each of its format indexes, so every ExoTrack records the group and
    // index it came from. The role-flag test drops any format marked ROLE_FLAG_TRICK_PLAY.
    val tracks = flatMap { group -> (0 until group.length).asSequence().map { group to it } }
        .filter { (group, index) -> group.getFormat(index).roleFlags and C.ROLE_FLAG_TRICK_PLAY == 0 }
        .map { (group, index) -> ExoTrack(group, index, group.createTrack(index, trackClass)) }
        .toList()
    // The cast holds because createTrack builds a StreamQuality whenever that class is asked for.
    return if (trackClass == StreamQuality::class) tracks.sortedBy { it.track as StreamQuality } else tracks
}

@Suppress("UNCHECKED_CAST")
private fun <T : Track> TrackGroup.createTrack(index: Int, trackClass: KClass<T>): T {
    val format = getFormat(index)
    // Example: group id "1", index 2 and format id "v3" give "Id(trackGroup=1, track=2:v3)".
    // Without a format id the ":v3" part is left out.
    val trackId = "Id(trackGroup=$id, track=$index" + (format.id?.let { ":$it" } ?: "") + ")"
    // An empty language or label becomes null, so empty and absent values are one case from here
    // on.
    val language = format.language?.takeIf { it.isNotEmpty() }
    val name = format.label?.takeIf { it.isNotEmpty() }
    // Both dimensions are needed. If either is Format.NO_VALUE, as in an audio-only format, there
    // is no resolution.
    val resolution = if (format.width == Format.NO_VALUE || format.height == Format.NO_VALUE) null else Size(format.width, format.height)
    // Only these three Track classes are supported; any other class throws
    // IllegalArgumentException. The unchecked cast matches because each branch builds the class
    // asked for.
    return when (trackClass) {
        StreamQuality::class -> StreamQuality(trackId, format.bitrate, resolution)
        SubtitleTrack::class -> SubtitleTrack(trackId, language, name)
        AudioTrack::class -> AudioTrack(trackId, language, name)
        else -> throw IllegalArgumentException("Unknown class $trackClass")
    } as T
}

/**
 * Any value other than the four Player states throws IllegalStateException through error().
 */
fun Int.toPlaybackState(): PlaybackState = when (this) {
    Player.STATE_IDLE -> PlaybackState.IDLE
    Player.STATE_BUFFERING -> PlaybackState.BUFFERING
    Player.STATE_READY -> PlaybackState.READY
    Player.STATE_ENDED -> PlaybackState.ENDED
    else -> error("Unsupported state detected! Value $this isn't correct!")
}

/**
 * Unknown ad states are not an error here; they keep their number, as in "UNKNOWN(7)".
 */
fun Int.toAdStateString(): String = when (this) {
    AdPlaybackState.AD_STATE_UNAVAILABLE -> "UNAVAILABLE"
    AdPlaybackState.AD_STATE_AVAILABLE -> "AVAILABLE"
    AdPlaybackState.AD_STATE_SKIPPED -> "SKIPPED"
    AdPlaybackState.AD_STATE_PLAYED -> "PLAYED"
    AdPlaybackState.AD_STATE_ERROR -> "ERROR"
    else -> "UNKNOWN($this)"
}

/** Appends key=value to the query as given, without encoding either. */
fun Uri.Builder.appendQueryParameterAsIs(key: String, value: String?): Uri.Builder {
    // Reads the already-encoded query, so existing parameters stay as they are. Example: query
    // "a=1", key "t" and value "x y" give "a=1&t=x y", unencoded. A null value is written as the
    // text "null".
    val query = build().encodedQuery
    return encodedQuery(if (query.isNullOrEmpty()) "$key=$value" else "$query&$key=$value")
}
