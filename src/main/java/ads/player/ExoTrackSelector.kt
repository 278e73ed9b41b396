/*
 * Extends the default track selector so that, for the audio, text and video renderers, a
 * preference supplied by the caller picks one fixed track, unless the user has pinned a track
 * through a parameter override. Each select method finds the renderer index and checks
 * parameters.overrides for that renderer's groups. Only when no override exists does it ask a
 * preference provider. When nothing is preferred, audio and video fall back to the default logic,
 * while text selects nothing. overrideTrack and the clear methods change the shared parameters,
 * which makes the player run these select methods again.
 */
package ads.player

import android.content.Context
import android.util.Pair
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo
import app.player2.Logger2
import app.track.ExoTrack
import app.track.collectTracks
import app.track.findGroupIndex
import app.track.formats
import app.track.trackGroupSequence
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.PreferredAudioTrackProvider
import com.zenrorio.videoplayer.core.PreferredQualityProvider
import com.zenrorio.videoplayer.core.PreferredSubtitleTrackProvider
import com.zenrorio.videoplayer.core.LanguageTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack

internal class ExoTrackSelector(context: Context) : DefaultTrackSelector(context) {

    /**
     * Read on every selection pass. While null, no preferred video track is chosen and the default
     * logic decides.
     */
    var preferredQuality: PreferredQualityProvider? = null
    var preferredAudio: PreferredAudioTrackProvider? = null
    /**
     * While null, and with no override for the text renderer, no text track is selected at all.
     */
    var preferredText: PreferredSubtitleTrackProvider? = null

    @OptIn(UnstableApi::class)
    override fun selectAudioTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: Parameters
    ): Pair<ExoTrackSelection.Definition, Int>? {
        Logger2.log(TAG, "selectAudioTrack() called")

        val trackType = C.TRACK_TYPE_AUDIO
        // When findGroupIndex yields null, the method returns null without consulting the default
        // logic, so no audio track is chosen.
        val trackRendererIndex = findGroupIndex(mappedTrackInfo, trackType)

        if (trackRendererIndex == null) {
            return null
        }

        // if there is a manual override, delegate all work to DefaultTrackSelector
        val hasExplicitOverride = hasExplicitOverride(mappedTrackInfo, trackRendererIndex)
        // An override beats the preference. The preference is skipped so that the default
        // selector, which applies overrides, makes the choice.
        val preferred = if (hasExplicitOverride) {
            null
        } else {
            findPreferredLanguageTrack(mappedTrackInfo, trackType, trackRendererIndex)
        }

        if (preferred != null) {
            Logger2.log(TAG, "selectAudioTrack: overriding audio track ${describeDefinition(preferred)}")

            // The definition holds a single track index, so the selection is fixed to that one
            // track rather than adaptive.
            return Pair(preferred, trackRendererIndex)
        } else {
            Logger2.log(TAG, "selectAudioTrack: delegate to DefaultTrackSelector")

            return super.selectAudioTrack(
                mappedTrackInfo,
                rendererFormatSupports,
                rendererMixedMimeTypeAdaptationSupports,
                params
            )
        }
    }

    @OptIn(UnstableApi::class)
    override fun selectTextTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        params: Parameters,
        selectedAudioLanguage: String?
    ): Pair<ExoTrackSelection.Definition, Int>? {
        Logger2.log(TAG, "selectTextTrack() called")

        val trackType = C.TRACK_TYPE_TEXT
        val trackRendererIndex = findGroupIndex(mappedTrackInfo, trackType)

        if (trackRendererIndex == null) {
            return null
        }

        // if there is a manual override, delegate all work to DefaultTrackSelector
        val hasExplicitOverride = hasExplicitOverride(mappedTrackInfo, trackRendererIndex)
        val preferred = if (hasExplicitOverride) {
            null
        } else {
            findPreferredLanguageTrack(mappedTrackInfo, trackType, trackRendererIndex)
        }

        // Unlike audio and video, text with neither a preference nor an override returns null,
        // leaving subtitles off instead of running the default text selection.
        return when {
            preferred != null -> {
                Logger2.log(TAG, "selectTextTrack: overriding text track ${describeDefinition(preferred)}")
                Pair(preferred, trackRendererIndex)
            }
            hasExplicitOverride -> {
                Logger2.log(TAG, "selectTextTrack: delegate to DefaultTrackSelector")
                super.selectTextTrack(
                    mappedTrackInfo,
                    rendererFormatSupports,
                    params,
                    selectedAudioLanguage
                )
            }
            else -> {
                Logger2.log(TAG, "selectTextTrack: don't select any text tracks")
                null
            }
        }
    }

    @OptIn(UnstableApi::class)
    override fun selectVideoTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        mixedMimeTypeSupports: IntArray,
        params: Parameters
    ): Pair<ExoTrackSelection.Definition, Int>? {
        Logger2.log(TAG, "selectVideoTrack() called")

        val trackType = C.TRACK_TYPE_VIDEO
        val trackRendererIndex = findGroupIndex(mappedTrackInfo, trackType)

        if (trackRendererIndex == null) {
            return null
        }

        // if there is a manual override, delegate all work to DefaultTrackSelector
        val hasExplicitOverride = hasExplicitOverride(mappedTrackInfo, trackRendererIndex)
        val preferred =
            if (hasExplicitOverride) {
                null
            } else {
                findPreferredVideoTrack(mappedTrackInfo, trackRendererIndex)
            }

        if (preferred != null) {
            Logger2.log(TAG, "selectVideoTrack: overriding video track ${describeDefinition(preferred)}")
            return Pair(preferred, trackRendererIndex)
        } else {
            Logger2.log(TAG, "selectVideoTrack: delegate to DefaultTrackSelector")

            return super.selectVideoTrack(
                mappedTrackInfo,
                rendererFormatSupports,
                mixedMimeTypeSupports,
                params
            )
        }
    }

    @OptIn(UnstableApi::class)
    fun overrideTrack(track: ExoTrack) {
        Logger2.log(TAG, "overrideTrack() called with: track = $track")

        // The kind of track decides the media type. Clearing overrides of that type before adding
        // the new one keeps at most one pinned track per type.
        val trackType = when (track.track) {
            is StreamQuality -> C.TRACK_TYPE_VIDEO
            is AudioTrack -> C.TRACK_TYPE_AUDIO
            is SubtitleTrack -> C.TRACK_TYPE_TEXT
        }

        // Changed parameters trigger a new selection pass. hasExplicitOverride then finds this
        // override by its group and hands the choice for that renderer to the default selector.
        this.setParameters(
            this.parameters
                .buildUpon()
                .clearOverridesOfType(trackType)
                .addOverride(
                    TrackSelectionOverride(
                        track.trackGroup, listOf(track.trackIndex)
                    )
                )
                .build()
        )
    }

    fun clearOverrides() {
        Logger2.log(TAG, "clearOverrides() called")

        // Drops overrides of every type, so the next pass uses the preference providers again
        // wherever they give a match.
        this.setParameters(this.parameters.buildUpon().clearOverrides().build())
    }

    fun clearOverridesOfType(trackType: Int, forceInvalidate: Boolean) {
        Logger2.log(
            TAG,
            "clearOverridesOfType() called with: trackType = $trackType, forceInvalidate = $forceInvalidate"
        )

        val newParameters =
            this.parameters.buildUpon().clearOverridesOfType(trackType).build()

        // Only a real change is applied. If no override of this type existed, the rebuilt
        // parameters are equal to the current ones.
        if (newParameters != this.parameters) {
            Logger2.log(TAG, "clearOverridesOfType: parameters changed")

            this.setParameters(newParameters)
        } else if (forceInvalidate) {
            Logger2.log(TAG, "clearOverridesOfType: parameters did not change, force invalidate")

            // Reruns selection with unchanged parameters. This lets new values from the preference
            // providers, which are read only inside the select methods, take effect.
            this.invalidate()
        } else {
            Logger2.log(TAG, "clearOverridesOfType: parameters did not change, do nothing")
        }
    }

    /**
     * Returns null, so the caller delegates, when the renderer has no StreamQuality tracks or no
     * preferred quality is set. Otherwise it picks one track from all of them.
     */
    private fun findPreferredVideoTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererIndex: Int,
    ): ExoTrackSelection.Definition? {
        val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)

        val availableStreamQualities = trackGroups.trackGroupSequence().collectTracks(StreamQuality::class)

        if (availableStreamQualities.isEmpty()) {
            return null
        }

        val preference = preferredQuality?.preferredTrack

        Logger2.log(TAG, "findPreferredVideoTrack: preferred quality = $preference")

        preference ?: return null

        // The list is wrapped because pickTrackForQuality reads only the first inner list. The
        // emptiness check above keeps its last() call from failing.
        val preferredTrack = pickTrackForQuality(listOf(availableStreamQualities), preference)

        Logger2.log(TAG, "findPreferredVideoTrack: using track $preferredTrack")

        return ExoTrackSelection.Definition(
            preferredTrack.trackGroup,
            intArrayOf(preferredTrack.trackIndex),
            C.TRACK_TYPE_VIDEO
        )
    }

    /**
     * Handles audio and text only; any other type throws IllegalArgumentException. Groups are
     * scanned in order and the first group with a match wins, taking its first matching format. A
     * language match in an earlier group therefore beats a label match in a later one.
     */
    private fun findPreferredLanguageTrack(
        mappedTrackInfo: MappedTrackInfo,
        trackType: Int,
        rendererIndex: Int
    ): ExoTrackSelection.Definition? {
        val preference: LanguageTrack? = when (trackType) {
            C.TRACK_TYPE_AUDIO -> preferredAudio
            C.TRACK_TYPE_TEXT -> preferredText
            else -> throw IllegalArgumentException("Invalid track type $trackType")
        }?.preferredTrack

        Logger2.log(TAG, "findPreferredLanguageTrack: preferred track = $preference")

        preference ?: return null

        val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)

        for (trackGroup in trackGroups.trackGroupSequence()) {
            val formats = trackGroup.formats()

            val matchingTrackIndex = formats.indexOfMatchingTrack(preference)

            if (matchingTrackIndex != -1) {
                Logger2.log(
                    TAG,
                    "findPreferredLanguageTrack: using track ${Format.toLogString(trackGroup.formats().toList()[matchingTrackIndex])} with index $matchingTrackIndex"
                )

                return ExoTrackSelection.Definition(trackGroup, intArrayOf(matchingTrackIndex), trackType)
            }
        }

        return null
    }

    /**
     * Looks up every group of the renderer in parameters.overrides, a map keyed by track group. An
     * override of any type for one of these groups, such as one added by overrideTrack, makes this
     * true.
     */
    private fun hasExplicitOverride(mappedTrackInfo: MappedTrackInfo, rendererIndex: Int): Boolean {
        val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)

        val override = trackGroups
            .trackGroupSequence()
            .firstNotNullOfOrNull { trackGroup ->
                parameters.overrides[trackGroup]
            }

        if (override != null) {
            Logger2.log(TAG, "hasExplicitOverride: has explicit override ${describeOverride(override)}")
        }

        return override != null
    }

    /**
     * A format matches on equal language or on a label equal to name, and -1 means no match. A
     * null field in the preference is ignored rather than matching formats whose field is also
     * null, so a preference with both fields null matches nothing.
     */
    private fun Sequence<Format>.indexOfMatchingTrack(track: LanguageTrack): Int {
        return indexOfFirst { format ->
            (track.language != null && format.language == track.language)
                    || (track.name != null && format.label == track.name)
        }
    }

    companion object {
        private const val TAG = "ExoTrackSelector"

        /**
         * Expects a non-empty first list whose tracks all carry a StreamQuality, otherwise last()
         * or the cast throws. Example, if resolutionComparator orders by height: filtered heights
         * 1080, 720, 480 with preferred 720 give the 720 track. With preferred 360 none qualifies,
         * and the 480 track, being last, is returned. The first qualifying track is taken, so the
         * result depends on list order.
         */
        fun pickTrackForQuality(
            availableStreamQualities: List<List<ExoTrack>>,
            preferredQuality: StreamQuality
        ): ExoTrack {
            // some resolutions can be duplicated, keep the first track of each height
            val uniqueResolutions = hashSetOf<Int?>()

            // HashSet.add returns false for a height already seen, so the filter keeps only the
            // first track of each height. Tracks without a resolution share the null key, and only
            // the first of them survives. For example, heights 1080, 720, 720, 480 become 1080,
            // 720, 480.
            val filteredQualities = availableStreamQualities
                .first()
                .filter { trackGroup ->
                    val track = trackGroup.track as StreamQuality

                    uniqueResolutions.add(track.resolution?.height)
                }

            // pick the first quality that is not higher than the preferred one
            return filteredQualities
                .firstOrNull { trackGroup ->
                    StreamQuality.resolutionComparator.compare(
                        (trackGroup.track as StreamQuality).resolution,
                        preferredQuality.resolution
                    ) <= 0
                }
                ?: run {
                    // if all are higher than the preferred quality,
                    // return the last one
                    filteredQualities.last()
                }
        }
    }
}
