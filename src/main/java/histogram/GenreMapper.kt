package histogram

/** Tells the histograms that are cold from the start, for [ColdTypeHistogramChecker]. */
internal interface GenreMapper {
    fun isColdHistogram(histogramName: String): Boolean
}
