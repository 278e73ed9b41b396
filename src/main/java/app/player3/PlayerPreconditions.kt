package app.player3

import kotlinx.coroutines.flow.Flow

/** What must hold before and while the VOD player plays: a connection and an allowed stream. */
interface PlayerPreconditions {
    /** Throws when the app is offline. */
    fun ensureOnline()

    /** Throws when the app is offline or parental control restricts the stream. */
    fun ensureAccessAllowed()

    /** Emits while the connection is up; ends with an exception when it is lost. */
    fun observeOnlineStatus(): Flow<Boolean>
}
