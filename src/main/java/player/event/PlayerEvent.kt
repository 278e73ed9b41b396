/*
 * Sealed set of player events (playback progress, errors tagged with a content restriction, mute
 * changes, remote back press and progress-bar actions), so a `when` over PlayerEvent can be
 * exhaustive.
 */
package player.event

import app.tv.types.ContentRestriction

sealed class PlayerEvent {
    data object StartWatch : PlayerEvent()
    data object ContentWatched : PlayerEvent()
    data class Error(
        val code: Int,
        val message: String,
        val errorType: ContentRestriction
    ): PlayerEvent()
    data object Rewind : PlayerEvent()
    /**
     * A plain class, not a data class, so two Muted events are equal only when they are the same
     * instance.
     */
    class Muted(val muted: Boolean) : PlayerEvent()

    data object UiManageShowed : PlayerEvent()
    class ProgressAction(val type: ProgressActionType) : PlayerEvent() {
        enum class ProgressActionType {
            START,
            CLEAR
        }
    }

    data object RcuBack : PlayerEvent()
}
