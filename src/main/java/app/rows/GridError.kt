/*
 * Grid error description; every field except layoutId has a default.
 */
package app.rows

data class GridError(
    val layoutId: Int?,
    val message: String? = null,
    val drawableRes: Int? = null,
    val isDialog: Boolean = false,
    val isNavigateAllowed: Boolean = false
)
