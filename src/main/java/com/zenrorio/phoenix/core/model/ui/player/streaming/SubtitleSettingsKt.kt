/*
 * Returns copies of SubtitleSettings with a subtitle selected by id, or with the selection
 * cleared.
 */
@file:JvmName("SubtitleSettingsKt")

package com.zenrorio.phoenix.core.model.ui.player.streaming

fun SubtitleSettings.updateSelection(id: String): SubtitleSettings {
    // An id matching no subtitle gives a null selection, the same result as clearSelection.
    return copy(selectedSubtitle = subtitles.firstOrNull { it.id == id })
}

fun SubtitleSettings.clearSelection(): SubtitleSettings {
    return copy(selectedSubtitle = null)
}
