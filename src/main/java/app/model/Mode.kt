/*
 * Closed set of singleton modes, and because the class is sealed, a when over Mode can be
 * exhaustive without an else branch.
 */
package app.model

sealed class Mode {
    object Default : Mode()
    object Second : Mode()
    object Third : Mode()
    object Fourth : Mode()
    object Fifth : Mode()
    object Sixth : Mode()
    object Statistic : Mode()
    object Eighth : Mode()
    object Ninth : Mode()
    object Tenth : Mode()
    object Callback : Mode()
    object VodShowcase : Mode()
    object TvGuide : Mode()
}
