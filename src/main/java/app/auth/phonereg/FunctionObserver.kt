/*
 * Wraps a nullable-argument Kotlin function as a LiveData Observer, taking equality and hash code
 * from that function.
 */
package app.auth.phonereg

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every value to [function].
 */
internal class FunctionObserver<T>(private val function: (T?) -> Unit): Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any Observer that is also a FunctionAdapter holding the same delegate, so two
     * wrappers around one lambda instance match.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
