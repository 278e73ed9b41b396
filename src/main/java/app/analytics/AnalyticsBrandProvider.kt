package app.analytics

/** The device vendor's name that analytics reports, null when no vendor was detected. */
interface AnalyticsBrandProvider {
    fun getVendorName(): String?
}
