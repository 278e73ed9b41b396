/*
 * Extends ExoPlayer's DefaultTrackSelector so that video, audio and text selection first try
 * preferences supplied by the app, then fall back to the base class. Each select method finds the
 * renderer index for its type. It then checks whether the current parameters already hold an
 * explicit override for any of that renderer's track groups. Only when there is none does it ask
 * the matching provider for a preferred track and turn it into a single-track Definition. The
 * public clear and override methods rewrite those parameters, so a manual choice recorded there
 * takes precedence over the providers in later selection passes.
 */
package com.zenrorio.exovideoplayer

import android.content.Context
import android.util.Pair

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection.Definition
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.zenrorio.exovideoplayer.extensions.ExoTrack
import com.zenrorio.exovideoplayer.extensions.asSequence
import com.zenrorio.exovideoplayer.extensions.getRendererIndexOrNull
import com.zenrorio.exovideoplayer.extensions.takeIfNotEmpty
import com.zenrorio.exovideoplayer.extensions.toExoTracks
import com.zenrorio.videoplayer.Log
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.LanguageTrack
import com.zenrorio.videoplayer.core.PreferredAudioTrackProvider
import com.zenrorio.videoplayer.core.PreferredQualityProvider
import com.zenrorio.videoplayer.core.PreferredSubtitleTrackProvider
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack

import kotlin.sequences.Sequence

class ExoTrackSelector(
    context: Context
) : DefaultTrackSelector(context) {

    /**
     * Each provider may stay null. Then no preferred track is found, video and audio fall back to
     * the base selection, and text ends up with no track selected.
     */
    var preferredQualityProvider: PreferredQualityProvider? = null
    var preferredAudioTrackProvider: PreferredAudioTrackProvider? = null
    var preferredSubtitleTrackProvider: PreferredSubtitleTrackProvider? = null

    /**
     * Returns a fixed single-track video selection for the renderer when a preferred quality can
     * be matched. When there is an explicit override for one of its groups, or no match, the base
     * class's own choice is returned instead.
     */
    @Throws(ExoPlaybackException::class)
    override fun selectVideoTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<out Array<IntArray>>,
        mixedMimeTypeSupports: IntArray,
        params: Parameters
    ): Pair<Definition, Int>? {
        Log.d(TAG, "selectVideoTrack() called")
        // Returning null without calling the base class means no video track is selected when no
        // renderer handles video.
        val notNullRendererIndex = mappedTrackInfo.getRendererIndexOrNull(C.TRACK_TYPE_VIDEO) ?: return null
        val definition =
            if (hasExplicitOverride(mappedTrackInfo, notNullRendererIndex)) {
                null // Already has explicit override
            } else findPreferredVideoTrack(mappedTrackInfo, notNullRendererIndex)
        return if (definition != null) {
            Log.d(TAG, "selectVideoTrack: overriding video track ${definition.pretty()}")
            Pair(definition, notNullRendererIndex)
        } else {
            Log.d(TAG, "selectVideoTrack: delegate to DefaultTrackSelector")
            super.selectVideoTrack(mappedTrackInfo, rendererFormatSupports, mixedMimeTypeSupports, params)
        }
    }

    /**
     * Follows the same flow as the video case, but the preference comes from the audio provider
     * and is matched by language or label.
     */
    @Throws(ExoPlaybackException::class)
    override fun selectAudioTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<out Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: Parameters
    ): Pair<Definition, Int>? {
        Log.d(TAG, "selectAudioTrack() called")
        val notNullRendererIndex = mappedTrackInfo.getRendererIndexOrNull(C.TRACK_TYPE_AUDIO) ?: return null

        val definition =
            if (hasExplicitOverride(mappedTrackInfo, notNullRendererIndex)) {
                null // Already has explicit override
            } else findPreferredLanguageTrack(mappedTrackInfo, C.TRACK_TYPE_AUDIO, notNullRendererIndex)

        return if (definition != null) {
            Log.d(TAG, "selectAudioTrack: overriding audio track ${definition.pretty()}")
            Pair(definition, notNullRendererIndex)
        } else {
            Log.d(TAG, "selectAudioTrack: delegate to DefaultTrackSelector")
            super.selectAudioTrack(
                mappedTrackInfo,
                rendererFormatSupports,
                rendererMixedMimeTypeAdaptationSupports,
                params
            )
        }
    }

    /**
     * Unlike audio and video, a missing preference does not fall back to the base class. Text
     * stays unselected unless an explicit override exists for one of the text renderer's groups,
     * and only in that case does the base selection run.
     */
    @Throws(ExoPlaybackException::class)
    override fun selectTextTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<out Array<IntArray>>,
        params: Parameters,
        selectedAudioLanguage: String?
    ): Pair<Definition, Int>? {
        Log.d(TAG, "selectTextTrack() called")
        val notNullRendererIndex = mappedTrackInfo.getRendererIndexOrNull(C.TRACK_TYPE_TEXT) ?: return null
        val hasExplicitOverride = hasExplicitOverride(mappedTrackInfo, notNullRendererIndex)
        val definition =
            if (hasExplicitOverride) {
                null // Already has explicit override
            } else findPreferredLanguageTrack(mappedTrackInfo, C.TRACK_TYPE_TEXT, notNullRendererIndex)

        return when {
            definition != null -> {
                Log.d(TAG, "selectTextTrack: overriding text track ${definition.pretty()}")
                Pair(definition, notNullRendererIndex)
            }
            !hasExplicitOverride -> {
                // No preferred subtitle and no explicit override: leave text tracks unselected
                Log.d(TAG, "selectTextTrack: don't select any text tracks")
                null
            }
            else -> {
                // Reached only when an explicit text override exists, since a definition is never
                // looked up in that case.
                Log.d(TAG, "selectTextTrack: delegate to DefaultTrackSelector")
                super.selectTextTrack(mappedTrackInfo, rendererFormatSupports, params, selectedAudioLanguage)
            }
        }
    }

    /**
     * Picks the audio or text provider by track type; any other type throws. It reads the
     * provider's preferred track as a LanguageTrack and scans the renderer's groups in order,
     * returning a Definition for the first group with a matching format. A null provider, a null
     * preferred track or no match yields null. The preference is logged before the null check, so
     * a null preference is logged too.
     */
    private fun findPreferredLanguageTrack(
        mappedTrackInfo: MappedTrackInfo,
        trackType: Int,
        rendererIndex: Int
    ): Definition? = when (trackType) {
        C.TRACK_TYPE_AUDIO -> preferredAudioTrackProvider
        C.TRACK_TYPE_TEXT -> preferredSubtitleTrackProvider
        else -> throw IllegalArgumentException("Invalid track type $trackType")
    }
        ?.let { it.preferredTrack as LanguageTrack? }
        .also { Log.d(TAG, "findPreferredLanguageTrack: preferred track = $it") }
        ?.let { preferredTrack: LanguageTrack ->
            mappedTrackInfo.getTrackGroups(rendererIndex)
                .asSequence()
                .firstNotNullOfOrNull { trackGroup ->
                    trackGroup.asSequence().indexOfLanguageTrack(preferredTrack)
                        .takeIf { it != -1 }
                        ?.let { trackIndex ->
                            Log.d(
                                TAG,
                                "findPreferredLanguageTrack: using track ${Format.toLogString(
                                    trackGroup.asSequence().toList()[trackIndex]
                                )} with index $trackIndex"
                            )
                            // Selects exactly one track of the group, at the index where the match
                            // was found.
                            Definition(trackGroup, intArrayOf(trackIndex), trackType)
                        }
                }
        }

    /**
     * Converts the video renderer's groups into a list of quality tracks and picks the one nearest
     * to the preferred quality. Returns null when there is no provider, no preference or no
     * tracks.
     */
    private fun findPreferredVideoTrack(
        mappedTrackInfo: MappedTrackInfo,
        videoRendererIndex: Int
    ): Definition? {
        val availableQualities = mappedTrackInfo.getTrackGroups(videoRendererIndex)
            .asSequence()
            .toExoTracks(StreamQuality::class)
        val preferredQuality: StreamQuality? = preferredQualityProvider?.preferredTrack
        Log.d(TAG, "findPreferredVideoTrack: preferred quality = $preferredQuality")
        val trackToUse = getNearestStreamQuality(availableQualities, preferredQuality)
        return if (trackToUse != null) {
            Log.d(TAG, "findPreferredVideoTrack: using track $trackToUse")
            Definition(trackToUse.trackGroup, intArrayOf(trackToUse.trackIndex), C.TRACK_TYPE_VIDEO)
        } else {
            null
        }
    }

    /**
     * Works on the list in the order given. Example: heights 360, 480, 720 (bitrate 2000), 720
     * (4000) and 1080, with a preference of 720 at 3000. The leading run not above 720 is the
     * first four, its trailing 720 run is the two 720 tracks, and the last of those not above 3000
     * is the 2000 one. With a preference of 600 the result is 480. With a preference of 240 the
     * first track, 360, already exceeds it, so 360 is returned.
     */
    private fun getNearestStreamQuality(
        availableStreamQualities: List<ExoTrack<StreamQuality>>,
        preferredQuality: StreamQuality?
    ): ExoTrack<StreamQuality>? {
        if (availableStreamQualities.isEmpty() || preferredQuality == null) return null
        // Leading tracks not higher than the preferred quality; otherwise the first available track
        val notHigher = availableStreamQualities
            .takeWhile { it.track.height <= preferredQuality.height }
            .takeIfNotEmpty()
            ?: return availableStreamQualities.first()
        // Trailing tracks of exactly the preferred height; otherwise the last of the tracks above
        val sameHeight = notHigher
            .takeLastWhile { it.track.height == preferredQuality.height }
            .takeIfNotEmpty()
            ?: return notHigher.last()
        // Last track whose bitrate does not exceed the preferred one, else the first of the same height
        return sameHeight.lastOrNull { it.track.bitrate <= preferredQuality.bitrate } ?: sameHeight.first()
    }

    /**
     * True when the current parameters hold an override keyed by any track group of this renderer.
     * Because it reads the live parameters, overrides set through overrideTrack are seen on the
     * next selection.
     */
    private fun hasExplicitOverride(mappedTrackInfo: MappedTrackInfo, rendererIndex: Int): Boolean {
        val override = mappedTrackInfo.getTrackGroups(rendererIndex)
            .asSequence()
            .firstNotNullOfOrNull { parameters.overrides[it] }
        if (override != null) {
            Log.d(TAG, "hasExplicitOverride: has explicit override ${override.pretty()}")
        }
        return override != null
    }

    /**
     * Returns the index of the first format whose language equals the preferred language or whose
     * label equals the preferred name, or -1 if none does. The null checks stop a null preference
     * from matching formats that also lack a language or label.
     */
    private fun <T : LanguageTrack> Sequence<Format>.indexOfLanguageTrack(preferredTrack: T): Int =
        indexOfFirst { format ->
            preferredTrack.language != null && format.language == preferredTrack.language ||
                preferredTrack.name != null && format.label == preferredTrack.name
        }

    /**
     * Drops overrides of every type, so later selections go back to the providers.
     */
    fun clearOverrides() {
        Log.d(TAG, "clearOverrides() called")
        setParameters(parameters.buildUpon().clearOverrides().build())
    }

    fun clearOverridesOfType(trackType: @C.TrackType Int, forceInvalidate: Boolean = false) {
        Log.d(TAG, "clearOverridesOfType() called with: trackType = $trackType, forceInvalidate = $forceInvalidate")
        val newParameters = parameters.buildUpon()
            .clearOverridesOfType(trackType)
            .build()
        // Parameters are replaced only when clearing actually removed an override of this type.
        if (newParameters != parameters) {
            Log.d(TAG, "clearOverridesOfType: parameters changed")
            setParameters(newParameters)
        } else if (forceInvalidate) {
            Log.d(TAG, "clearOverridesOfType: parameters did not change, force invalidate")
            // invalidate asks the player to run track selection again. This lets changed provider
            // preferences take effect even though the parameters are equal.
            invalidate()
        } else {
            Log.d(TAG, "clearOverridesOfType: parameters did not change, do nothing")
        }
    }

    /**
     * Maps the track's kind to its renderer type and makes the given track the only override for
     * that type. Clearing first removes earlier overrides of the same type, including ones on
     * other groups.
     */
    fun overrideTrack(track: ExoTrack<*>) {
        Log.d(TAG, "overrideTrack() called with: track = $track")
        val trackType =
            when (track.track) {
                is SubtitleTrack -> C.TRACK_TYPE_TEXT
                is AudioTrack -> C.TRACK_TYPE_AUDIO
                is StreamQuality -> C.TRACK_TYPE_VIDEO
            }
        // The override covers just the single track index carried by the ExoTrack.
        val override = TrackSelectionOverride(track.trackGroup, listOf(track.trackIndex))
        setParameters(
            parameters.buildUpon()
                .clearOverridesOfType(trackType)
                .addOverride(override)
                .build()
        )
    }
}
