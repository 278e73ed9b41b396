/*
 * Closed set of events emitted on BasePlayerPresenter.eventFlow. Data classes compare by value;
 * the objects are singletons.
 */
package app.player3

sealed class PlayerEvent {
    data class PlayerErrorEvent(val code: Int, val message: String?) : PlayerEvent() {
        override fun toString(): String = "ERROR(code=$code, message=$message)"
    }

    data class ErrorWrappedEvent(val cause: Throwable) : PlayerEvent() {
        override fun toString(): String = "ERROR_WRAPPED(cause=$cause)"
    }

    /**
     * isSuccess defaults to true. BasePlayerPresenter never passes it, so its duration events are
     * always marked successful.
     */
    data class DurationChangedEvent(val durationSeconds: Long, val isSuccess: Boolean = true) : PlayerEvent() {
        override fun toString(): String =
            "EVENT_LENGTH_CHANGED(durationInSeconds=$durationSeconds, isSuccess=$isSuccess)"
    }

    object PlayerStartedEvent : PlayerEvent()
    object PlayerStoppedEvent : PlayerEvent()

    object VideoPausedEvent : PlayerEvent()
    object VideoPreparedEvent : PlayerEvent()

    object SubtitlesEmptyEvent : PlayerEvent()
}
