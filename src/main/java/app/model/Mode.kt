package app.model

/**
 * Closed set of eleven singleton modes, so a when over Mode needs no else branch.
 */
sealed class Mode {
    object First : Mode()
    object Second : Mode()
    object Third : Mode()
    object Fourth : Mode()
    object Fifth : Mode()
    object Sixth : Mode()
    object Seventh : Mode()
    object Eighth : Mode()
    object Ninth : Mode()
    object Tenth : Mode()
    object Eleventh : Mode()
}
