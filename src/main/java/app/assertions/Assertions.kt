/*
 * Throws AssertionError for a null or false check, only while enabled is set.
 */
package app.assertions

object Assertions {
    @Volatile
    private var enabled = false

    fun check(value: Boolean?, message: String? = null) {
        if (enabled && value != true) {
            throw AssertionError(message)
        }
    }
}
