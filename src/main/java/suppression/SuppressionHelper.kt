/*
 * Attaches one throwable to another as suppressed through reflection, with the lookup done once,
 * and gives subclasses a replaceable Strategy factory.
 */
package suppression

import java.lang.reflect.Method
import strategy.DefaultStrategy
import strategy.Strategy

abstract class SuppressionHelper {
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.find { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.find { it.name == "getSuppressed" }
    }

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // Does nothing when the method was not found. Exceptions thrown by addSuppressed itself
        // arrive wrapped in InvocationTargetException.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): Strategy {
        return DefaultStrategy()
    }
}
