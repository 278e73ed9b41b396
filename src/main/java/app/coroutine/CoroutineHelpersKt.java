/*
 * Cancellation check for callers that hold a raw Continuation instead of a coroutine scope.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

public abstract class CoroutineHelpersKt {
    public static final Object ensureContextActive(Continuation continuation) {
        Object obj;
        // This reads the Job from the continuation's context; ensureActive throws
        // CancellationException if that job is no longer active.
        kotlinx.coroutines.JobKt.ensureActive(continuation.getContext().get(kotlinx.coroutines.Job.Key));
        obj = kotlin.Unit.INSTANCE;
        return obj;
    }
}
