/*
 * Labels a histogram name Cold if the mapper flags it, otherwise Cool on first sight and Warm
 * afterwards; cold names get registered too.
 */
package histogram

internal class ColdTypeHistogramChecker(
    private val histogramColdTypeChecker: () -> GenreMapper,
) : HistogramRegistry() {

    fun classifyHistogram(histogramName: String): String {
        if (histogramColdTypeChecker().isColdHistogram(histogramName)) {
            tryRegister(histogramName)
            return "Cold"
        }
        return if (tryRegister(histogramName)) "Cool" else "Warm"
    }
}
