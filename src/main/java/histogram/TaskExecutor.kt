package histogram

/** Runs a task, as [MainThreadExecutor] does on the main thread. */
internal interface TaskExecutor {
    fun execute(task: () -> Unit)
}
