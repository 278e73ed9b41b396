/*
 * Converts raw integer codes into enum constants by scanning each enum's values() in declaration
 * order. Each returns the first constant whose number matches, or null when none does.
 */
package com.zenrorio.proto

fun Int.toBuildState(): BuildState? {
    return BuildState.values().find { this == it.value }
}

fun Int.toEpgState(): EpgState? {
    return EpgState.values().find { this == it.value }
}

fun Int.toNetworkType() =
    NetworkType.values().find { this == it.value }

fun Int.toPersonalOfficeAvailability(): PersonalOfficeAvailability? {
    return PersonalOfficeAvailability.values().find { this == it.value }
}

/**
 * Playlist and segment states match on code instead of value.
 */
fun Int.toPlaylistState() =
    PlaylistState.values().find { this == it.code }

fun Int.toSegmentState() =
    SegmentState.values().find { this == it.code }

fun Int.toSourceState(): SourceState? {
    return SourceState.values().find { this == it.value }
}
