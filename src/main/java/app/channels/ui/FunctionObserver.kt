/*
 * Adapts a plain function to a LiveData Observer, with equality and hash code taken from the
 * wrapped function.
 */
package app.channels.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>){
            return false
        }
        if (other !is FunctionAdapter){
            return false
        }
        // Two adapters of the same function therefore count as one observer, which matters when
        // removing by a fresh wrapper.
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
