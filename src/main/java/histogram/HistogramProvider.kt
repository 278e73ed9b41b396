/*
 * Declares histogram creation returning a Cancellable handle; the bundled implementation ignores
 * its arguments and returns a handle that does nothing.
 */
package histogram

import app.task.Cancellable

interface HistogramProvider {
    fun createHistogram(histogramName: String, bucketCount: Int): Cancellable

    class HistogramProviderImpl : HistogramProvider {

        override fun createHistogram(histogramName: String, bucketCount: Int): Cancellable {
            return Cancellable { }
        }
    }
}
