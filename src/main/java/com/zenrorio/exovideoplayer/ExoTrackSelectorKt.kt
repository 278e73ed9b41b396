/*
 * Supplies the shared log tag and readable string helpers used when the track selector logs
 * Definitions and overrides; group formatting is delegated to the extensions' pretty function.
 */
@file:JvmName("ExoTrackSelectorKt")

package com.zenrorio.exovideoplayer

import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.zenrorio.exovideoplayer.extensions.pretty

internal const val TAG = "ExoTrackSelector"

/**
 * tracks is an int array, so contentToString is needed to print its elements rather than the array
 * reference.
 */
internal fun ExoTrackSelection.Definition.pretty(): String =
    "ExoTrackSelection.Definition(" +
            "group=${group.pretty()}, type=$type, tracks=${tracks.contentToString()}" +
            ")"

internal fun TrackSelectionOverride.pretty(): String =
    "TrackSelectionOverride(" +
            "mediaTrackGroup=${mediaTrackGroup.pretty()}, trackIndices=${trackIndices}, type=$type" +
            ")"
