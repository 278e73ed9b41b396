/*
 * Pairs a Media3 track group and index with the core Track built from it, and gives value equality
 * over all three fields so equal instances match in sets and maps.
 */
package app.track

import androidx.media3.common.TrackGroup
import com.zenrorio.videoplayer.core.Track

class ExoTrack(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val track: Track,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExoTrack) return false

        if (trackGroup != other.trackGroup) return false
        if (trackIndex != other.trackIndex) return false
        if (track != other.track) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackGroup.hashCode()
        result = 31 * result + trackIndex.hashCode()
        result = 31 * result + track.hashCode()
        return result
    }

    override fun toString(): String {
        // The group is printed through describe(), so only its id and length appear, not every
        // format it holds.
        return "ExoTrack(trackGroup=${trackGroup.describe()}, trackIndex=$trackIndex, track=$track)"
    }
}
