package app.auth.result

/**
 * The DRM session's state as WalleDrmManager publishes it: Unknown until a session attempt ends,
 * then Initialized with that attempt's outcome.
 */
sealed class AuthStatus {
    object Unknown : AuthStatus()

    data class Initialized(val session: AuthOutcome.CreateSession) : AuthStatus()
}
