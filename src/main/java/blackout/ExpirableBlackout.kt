package blackout

/**
 * A blackout that holds until a time: expired once that time has passed.
 */
interface ExpirableBlackout {
    val isExpired: Boolean
}
