/*
 * Bundles a broadcast mark's text, two integer attributes and an optional time mark.
 */
package player

data class ProgramLabelData(
    val broadcastMark: String,
    val broadcastBackground: Int,
    val broadcastMarkDrawable: Int,
    val timeMark: String?
)
