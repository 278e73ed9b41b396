/*
 * Closed set of variants, each with a fixed text; the fifth adds replaceKey and an optional value.
 */
package app.velleDex

sealed class VelleDex(val text: String) {
    object VelleDexTwo : VelleDex("BO-Text-2")
    object VelleDexThree : VelleDex("BO-Text-3")
    object VelleDexFour : VelleDex("BO-Text-4")
    class VelleDexFive(val replaceKey: String, val value: String?) : VelleDex("BO-Text-5")
}
