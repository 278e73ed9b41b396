/*
 * Holder implementation keeping deferred factories for a reporter and a size-calculation executor.
 */
package histogram

internal class HistogramsImpl(
    private val histogramReporter: () -> HistogramReporter,
    private val calculateSizeExecutor: () -> TaskExecutor,
) : HistogramsHolder
