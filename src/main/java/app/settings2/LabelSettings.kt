/*
 * Holds a color string and a text string for one label.
 */
package app.settings2

data class LabelSettings(
    val color: String,
    val text: String
)
