/*
 * Returns a copy with the audio track whose id matches selected.
 */
@file:JvmName("AudioTracksSettingsKt")

package com.zenrorio.phoenix.core.model.ui.player.streaming

fun AudioTracksSettings.updateSelection(id: String):AudioTracksSettings {
    // An unknown id leaves nothing selected. With duplicate ids, the first match wins.
    return copy(selectedAudioTrack = audioTracks.firstOrNull { it.id == id })
}
