/*
 * Predicate on a Tracks.Group that is true only when the group's type equals the track type given
 * at construction.
 */
package com.zenrorio.exovideoplayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class CurrentlySelectedTrackFilter(private val trackType: @C.TrackType Int) :
    Lambda<Boolean>(1),
    Function1<Tracks.Group, Boolean> {
    override fun invoke(trackGroup: Tracks.Group): Boolean = trackGroup.type == trackType
}
