package app.tasks

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits completion of the [Task] without blocking a thread and returns its result.
 * Throws the exception from failure or throws [CancellationException] if the [Task] was cancelled.
 */
suspend fun <T> Task<T>.await(): T = awaitCompletion(this, null)

private suspend fun <T> awaitCompletion(task: Task<T>, cancellationToken: CancellationToken?): T {
    // Fast path if already complete
    if (task.isComplete) {
        // A task holding an exception rethrows that exception even if it also reports cancelled,
        // because failure is checked first.
        val e = task.exception
        if (e != null) throw e
        else if (task.isCanceled) throw CancellationException("Task $task was cancelled normally.")
        else return task.result
    }

    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(ListenerExecutor) {
            val exception = it.exception
            if (exception == null) {
                if (it.isCanceled) {
                    // Cancelling the continuation makes the suspended caller throw
                    // CancellationException instead of receiving a result.
                    cont.cancel()
                } else {
                    cont.resume(it.result)
                }
            } else {
                cont.resumeWithException(exception)
            }
        }
    }
}

/** Runs the task's completion listener on the thread that completes the task. */
private object ListenerExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
