package histogram

import java.util.concurrent.TimeUnit

/** Takes a histogram's sample; [NoOpHistogramReporter] discards it. */
internal interface HistogramReporter {
    fun report(name: String, sample: Long, min: Long, max: Long, unit: TimeUnit, bucketCount: Long)
}
