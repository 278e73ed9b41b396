/*
 * Category entry with a mutable filled flag.
 */
package app.filters4

data class CategoryFilter(
    val title: String,
    val code: String,
    var isFilled : Boolean = false
)
