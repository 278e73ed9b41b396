package app.util2

import kotlinx.coroutines.Job

/** Cancels the job, if there is one. */
fun cancelJob(job: Job?) {
    job?.cancel()
}
