package histogram

/** The histograms that [HistogramsHolder.instance] holds when none are set up: they record nothing. */
internal class NoOpHistograms : HistogramsHolder
