package app.coroutines

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlin.coroutines.CoroutineContext

object UndeliveredElementHelper {
    /**
     * Returns a cancellation handler that passes [element] to [handler] through [callUndeliveredHandler].
     */
    fun onCancellationHandler(
        handler: (Any?) -> Unit,
        element: Any?,
        context: CoroutineContext
    ): (Throwable) -> Unit {
        // The Throwable is ignored, so the handler gets the element in the same way whatever the
        // cancellation cause.
        return { _: Throwable -> callUndeliveredHandler(handler, element, context) }
    }

    /**
     * Calls [handler] for [element] and reports a failure through [handleCoroutineException].
     */
    @OptIn(InternalCoroutinesApi::class)
    fun callUndeliveredHandler(
        handler: (Any?) -> Unit,
        element: Any?,
        context: CoroutineContext
    ) {
        // With no previous exception, a handler failure always comes back as a new wrapper, and it
        // is reported to the context instead of being thrown to the caller.
        invokeUndeliveredHandler(handler, element, null)?.let { handleCoroutineException(context, it) }
    }

    /**
     * Calls [handler] for [element]. A failure is wrapped into a new [UndeliveredElementException],
     * unless [previous] exists and was caused by another exception; then it is added to [previous] as suppressed.
     */
    fun <E> invokeUndeliveredHandler(
        handler: (E) -> Unit,
        element: E,
        previous: UndeliveredElementException? = null
    ): UndeliveredElementException? {
        try {
            handler(element)
        } catch (e: Throwable) {
            // When this same exception already caused previous, a new wrapper is returned rather
            // than adding it to previous as suppressed.
            if (previous == null || previous.cause === e) {
                return UndeliveredElementException(
                    "Exception in undelivered element handler for $element",
                    e
                )
            }
            previous.addSuppressed(e)
        }
        return previous
    }
}
