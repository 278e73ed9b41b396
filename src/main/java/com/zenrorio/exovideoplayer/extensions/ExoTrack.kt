/*
 * Binds a Track to its TrackGroup and to its index within that group, and prints the group through
 * pretty().
 */
package com.zenrorio.exovideoplayer.extensions

import com.google.android.exoplayer2.source.TrackGroup
import com.zenrorio.videoplayer.core.Track

data class ExoTrack<T : Track>(val trackGroup: TrackGroup, val trackIndex: Int, val track: T) {
    override fun toString(): String {
        return "ExoTrack(trackGroup=${trackGroup.pretty()}, trackIndex=$trackIndex, track=$track)"
    }
}
