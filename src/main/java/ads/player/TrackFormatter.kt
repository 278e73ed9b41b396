/*
 * Turns track selection overrides and definitions into one-line strings for log messages. Each
 * public function delegates to a private formatter, which renders the track group through
 * describe().
 */
package ads.player

import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import app.track.describe

fun describeOverride(override: TrackSelectionOverride): String {
    return formatOverride(override)
}

fun describeDefinition(definition: ExoTrackSelection.Definition): String {
    return formatDefinition(definition)
}

private fun formatOverride(override: TrackSelectionOverride): String {
    return buildString {
        val mediaTrackGroup = override.mediaTrackGroup.describe()
        append(
            "TrackSelectionOverride(" +
                    "mediaTrackGroup=$mediaTrackGroup, " +
                    "trackIndices=${override.trackIndices}, " +
                    "type=${override.type}" +
                    ")"
        )
    }
}

private fun formatDefinition(definition: ExoTrackSelection.Definition): String {
    return buildString {
        val group = definition.group.describe()
        val type = definition.type
        // contentToString prints the indices, such as [2], whereas the IntArray's own toString
        // gives only an identity string.
        val selectedTrackIndices = definition.tracks.contentToString()
        append(
            "ExoTrackSelection.Definition(" +
                    "group=$group, " +
                    "type=$type, " +
                    "tracks=$selectedTrackIndices" +
                    ")"
        )
    }
}
