/*
 * Exposes one NoOpHistograms instance, created lazily on first access and shared by all callers.
 */
package histogram

interface HistogramsHolder {

    companion object {
        val instance: HistogramsHolder get() = lazyInstance.value

        private val lazyInstance = lazy { NoOpHistograms() }
    }
}
