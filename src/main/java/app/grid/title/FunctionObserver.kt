/*
 * Wraps a Kotlin lambda as a LiveData Observer, with equality and hash based on the wrapped
 * function.
 */
package app.grid.title

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    /**
     * Two wrappers of the same function instance compare equal, and hashCode uses the same
     * delegate, so the two stay consistent.
     */
    override fun equals(other: Any?) =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
