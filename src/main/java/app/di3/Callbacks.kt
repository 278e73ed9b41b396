/*
 * Holds an optional close handler that receives a nullable value.
 */
package app.di3

data class Callbacks (
    val onClose: ((Any?) -> Unit)? = null
)
