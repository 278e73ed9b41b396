/*
 * Reporter that accepts histogram samples with their range, unit and bucket count, and discards
 * them.
 */
package histogram

import java.util.concurrent.TimeUnit

internal class NoOpHistogramReporter : HistogramReporter {

    override fun report(
        name: String,
        sample: Long,
        min: Long,
        max: Long,
        unit: TimeUnit,
        bucketCount: Long,
    ) = Unit
}
