/*
 * Runs tasks on the main thread: immediately when already there, otherwise posted to the main
 * looper's queue.
 */
package histogram

import android.os.Handler
import android.os.Looper

internal class MainThreadExecutor : TaskExecutor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            handler.post { task() }
        }
    }
}
