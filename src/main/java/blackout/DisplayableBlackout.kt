package blackout

/**
 * A blackout whose message is shown over the player's controls.
 */
interface DisplayableBlackout
